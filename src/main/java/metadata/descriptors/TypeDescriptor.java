/*
 * Describes a type through its name, kind and element count, plus each element's name, descriptor,
 * nullability and type arguments by index. Suspend and inline default to false, and annotations
 * default to t_2.a.
 */
package metadata.descriptors;

import java.util.List;

import f1.h_2;
import w5.t_2;

public interface TypeDescriptor {
    int indexOfName(String element);

    default boolean isSuspend() {
        return false;
    }

    String getName();

    h_2 getKind();

    default boolean isInline() {
        return false;
    }

    int getSize();

    List getTypeArguments(int idx);

    default List getAnnotations() {
        return t_2.a;
    }

    String getElementName(int idx);

    TypeDescriptor getElementDescriptor(int idx);

    boolean isElementNullable(int idx);
}
