/*
 * Immutable value grouping a reset number with three change lists: local ids to delete, answer
 * rows to insert locally and remote keys to delete. Equality, hashing and text form cover all four
 * fields.
 */
package app.sync2;

import java.util.ArrayList;
import java.util.List;

import app.model.AnswerRow;

public final class Down {
    public final List<Long> deleteLocalIds;
    public final List<String> deleteRemoteKeys;
    public final ArrayList<AnswerRow> insertLocal;
    public final long reset;

    /**
     * Argument order differs from field order.
     */
    public Down(long reset, List<Long> deleteLocalIds, ArrayList<AnswerRow> insertLocal, List<String> deleteRemoteKeys) {
        // Lists are stored as given, not copied, so later changes made by the caller show through
        // this object.
        this.reset = reset;
        this.deleteLocalIds = deleteLocalIds;
        this.insertLocal = insertLocal;
        this.deleteRemoteKeys = deleteRemoteKeys;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof Down)) {
            return false;
        }
        Down down = (Down) other;
        // Lists compare by element order and contents under the List contract.
        return this.reset == down.reset && this.deleteLocalIds.equals(down.deleteLocalIds) && this.insertLocal.equals(down.insertLocal) && this.deleteRemoteKeys.equals(down.deleteRemoteKeys);
    }

    @Override
    public final int hashCode() {
        // Folds the fields with multiplier 31 in the order reset, deleteLocalIds, insertLocal,
        // deleteRemoteKeys; with reset 0 and three empty lists (hash 1 each) it gives
        // ((0*31+1)*31+1)*31+1 = 993.
        return this.deleteRemoteKeys.hashCode() + ((this.insertLocal.hashCode() + ((this.deleteLocalIds.hashCode() + (Long.hashCode(this.reset) * 31)) * 31)) * 31);
    }

    @Override
    public final String toString() {
        long reset = this.reset;
        Object deleteLocalIds = this.deleteLocalIds;
        ArrayList<AnswerRow> insertLocal = this.insertLocal;
        Object deleteRemoteKeys = this.deleteRemoteKeys;
        StringBuilder sb = new StringBuilder("Down(reset=");
        sb.append(reset);
        sb.append(", deleteLocalIds=");
        sb.append(deleteLocalIds);
        sb.append(", insertLocal=");
        sb.append(insertLocal);
        sb.append(", deleteRemoteKeys=");
        sb.append(deleteRemoteKeys);
        sb.append(")");
        return sb.toString();
    }
}
