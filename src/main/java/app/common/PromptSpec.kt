package app.common

/** A question asked before [action] runs (MultiLambda 14 runs the action itself when there is none to ask about). */
class PromptSpec(val action: () -> Any?)
