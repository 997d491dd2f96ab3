/*
 * Keeps the locals of LocalState.syncAnswers, the repository and the answers, across suspensions
 * so that coroutine can resume where it stopped.
 */
package app.sync2;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

import app.model.AnswerRepository;
import storage.LocalState;

public final class AnswerSyncContinuation extends ContinuationImpl {
    public AnswerRepository repository;
    public Object answers;
    public Object result;
    public int state;
    public final LocalState this$0;

    public AnswerSyncContinuation(LocalState localState, ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = localState;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        Object objSyncAnswers;
        this.result = obj;
        // Stores the result and sets the sign bit of state, then reenters syncAnswers with this
        // same object so it resumes rather than starts over.
        this.state |= Integer.MIN_VALUE;
        objSyncAnswers = this.this$0.syncAnswers(this);
        return objSyncAnswers;
    }
}
