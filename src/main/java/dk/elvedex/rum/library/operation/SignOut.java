/*
 * Signs the library out. For the duration it marks itself as the model's state-changing operation,
 * and the finally clears that mark even if setting the state throws.
 */
package dk.elvedex.rum.library.operation;

import dk.elvedex.rum.library.model.LibraryModel;

import javax.inject.Inject;

public class SignOut extends Operation<Void> {
    @Inject LibraryModel _libraryModel;

    public SignOut() {
        super(true);
    }

    @Override
    public void doWork() {
        _libraryModel.setCurrentStateChangingOperation(this);
        try {
            _libraryModel.setSignedIn(false);
        } finally {
            _libraryModel.setCurrentStateChangingOperation(null);
        }
    }
}
