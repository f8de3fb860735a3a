/*
 * An injectable singleton with no fields or methods of its own.
 */
package dk.elvedex.rum.folioview.model;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class FolioViewModel {

    @Inject
    public FolioViewModel() {
    }
}
