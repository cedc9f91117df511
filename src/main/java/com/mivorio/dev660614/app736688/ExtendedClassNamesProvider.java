package com.mivorio.dev660614.app736688;

/**
 * A {@link ClassNamesProvider} without further methods.
 */
public interface ExtendedClassNamesProvider extends ClassNamesProvider {
}
