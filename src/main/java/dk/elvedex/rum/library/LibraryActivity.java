/*
 * Drives the library screen. onCreate injects the services and binds the cover grid to a
 * CoverAdapter over the view model's displayable folios. It wires search text into both the view
 * model and the adapter's filter, and it keeps the sign-in button in step with LibraryModel
 * through its change signal. Sign-out runs as an operation, while sign-in calls the entitlement
 * service on the background executor. onDestroy detaches the signal handlers this screen relies
 * on.
 */
package dk.elvedex.rum.library;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.google.common.base.Strings;

import dk.elvedex.rum.MainApplication;
import dk.elvedex.rum.R;
import dk.elvedex.rum.debug.log.DpsLog;
import dk.elvedex.rum.debug.log.DpsLogCategory;
import dk.elvedex.rum.entitlement.DirectEntitlementResponse;
import dk.elvedex.rum.entitlement.DirectEntitlementService;
import dk.elvedex.rum.library.model.LibraryModel;
import dk.elvedex.rum.library.model.LibraryViewModel;
import dk.elvedex.rum.library.operation.LibraryUpdate;
import dk.elvedex.rum.library.operation.OperationManager;
import dk.elvedex.rum.library.operation.SignOut;
import dk.elvedex.rum.library.preview.FolioPreviewProvider;
import dk.elvedex.rum.model.PropertyChange;
import dk.elvedex.rum.signal.Signal;
import dk.elvedex.rum.utils.concurrent.BackgroundExecutor;

import java.util.List;

import javax.inject.Inject;

/**
 * The library screen: the cover grid with a search field, and sign-in or sign-out. The library is
 * updated on start.
 */
public class LibraryActivity extends Activity {
    @Inject LibraryViewModel _libraryViewModel;
    @Inject LibraryModel _libraryModel;
    @Inject OperationManager _operationManager;
    @Inject FolioPreviewProvider _previewProvider;
    @Inject DirectEntitlementService _directEntitlementService;
    @Inject BackgroundExecutor _executor;

    private CoverAdapter _adapter;
    private Button _signInButton;

    /**
     * Model changes can be dispatched from background threads, for example from operations on the
     * executor or from signIn, so the button is updated by posting to the main thread.
     */
    private final Signal.Handler<List<PropertyChange<LibraryModel>>> _changeHandler = new Signal.Handler<List<PropertyChange<LibraryModel>>>() {
        @Override
        public void onDispatch(List<PropertyChange<LibraryModel>> changes) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    updateSignInButton();
                }
            });
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must come before any injected field is used below.
        MainApplication.getApplication().getApplicationGraph().inject(this);
        setContentView(R.layout.activity_library);

        _adapter = new CoverAdapter(this, _libraryViewModel, _previewProvider, _libraryViewModel.getDisplayableFolios());
        ((CoverGridView) findViewById(R.id.coverGrid)).setAdapter(_adapter);

        ((EditText) findViewById(R.id.search)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence text, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence text, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable text) {
                // The view model's constraint is set before the adapter filters, so both hold the
                // same text.
                _libraryViewModel.setFilterConstraint(text.toString());
                _adapter.getFilter().filter(text);
            }
        });

        _signInButton = (Button) findViewById(R.id.signInButton);
        _signInButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The action follows the sign-in state at the moment of the click.
                if (_libraryModel.isSignedIn()) {
                    _operationManager.start(new SignOut());
                } else {
                    showSignInDialog();
                }
            }
        });
        // Subscribing and then reading the state once means the button is right from the start and
        // then follows every change.
        _libraryModel.getChangedSignal().add(_changeHandler);
        updateSignInButton();

        // Each creation of the screen starts a fresh library update in the background.
        _operationManager.start(new LibraryUpdate());
    }

    @Override
    protected void onDestroy() {
        // Both handlers are removed so the long-lived models stop holding and calling into this
        // destroyed activity.
        _libraryModel.getChangedSignal().remove(_changeHandler);
        _libraryViewModel.getChangedSignal().remove(_adapter._changeHandler);
        super.onDestroy();
    }

    private void updateSignInButton() {
        _signInButton.setText(_libraryModel.isSignedIn() ? R.string.sign_out : R.string.sign_in);
    }

    private void showSignInDialog() {
        // Null root because the dialog supplies the container for the form.
        final View form = getLayoutInflater().inflate(R.layout.dialog_sign_in, null);
        new AlertDialog.Builder(this)
                .setTitle(R.string.sign_in)
                .setView(form)
                .setPositiveButton(R.string.sign_in, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The fields are read when the button is pressed, not when the dialog is
                        // built.
                        signIn(((EditText) form.findViewById(R.id.email)).getText().toString(),
                               ((EditText) form.findViewById(R.id.password)).getText().toString());
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    /**
     * Asks the entitlement service for a token off the main thread; a token signs the library in.
     */
    private void signIn(final String email, final String password) {
        // The token request runs on the background executor, off the main thread.
        _executor.execute(new Runnable() {
            @Override
            public void run() {
                String error;
                try {
                    DirectEntitlementResponse response = _directEntitlementService.getToken(email, password);
                    // A null or empty token counts as a failure, not a sign-in.
                    if (!Strings.isNullOrEmpty(response.token)) {
                        // Called on the background thread; the change handler moves the button
                        // update to the main thread.
                        _libraryModel.setSignedIn(true);
                        return;
                    }
                    // The failure text includes the service's error code and the HTTP response
                    // code.
                    error = getString(R.string.sign_in_failed, response.errorCode, response.httpResponseCode);
                } catch (Exception e) {
                    DpsLog.e(DpsLogCategory.ENTITLEMENT, e, "Sign-in failed");
                    // Any exception, including one from the network, is logged and its text is
                    // shown to the user.
                    error = e.toString();
                }
                // A final copy is needed so the inner Runnable can capture it.
                final String message = error;
                // The toast must be shown on the main thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(LibraryActivity.this, message, Toast.LENGTH_LONG).show();
                    }
                });
            }
        });
    }
}
