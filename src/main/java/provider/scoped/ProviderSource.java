/*
 * Marks an a_2 as a source that ScopedProvider.of can wrap; it adds no methods.
 */
package provider.scoped;

import u5.a_2;

public interface ProviderSource extends a_2 {
}
