/*
 * Scope given to each operation and, when one throws, to the failure report in L_2.S.
 */
package d0;

import java.util.List;

public interface K_2 {
    List b(final Integer index);

    boolean f();
}
