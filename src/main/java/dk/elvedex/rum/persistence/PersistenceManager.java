/*
 * An injectable singleton with no state or methods of its own.
 */
package dk.elvedex.rum.persistence;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class PersistenceManager {

    @Inject
    public PersistenceManager() {
    }
}
