/*
 * Stand-in for the maker SDK's initializer contract: the application's full start-up step.
 */
package lib.core.init;

public interface AppInitializer {
    void initialize();
}
