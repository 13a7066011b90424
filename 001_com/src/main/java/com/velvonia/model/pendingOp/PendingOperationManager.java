/*
 * Keeps one process-wide list of pending operations and turns a chosen operation into the Intent
 * that opens its screen. A caller stores the list with setOperations, queries it, picks the first
 * or the first dispositiva entry, asks getIntentForOperation for an Intent, and calls
 * completeOperation with the entry's id when it is done. The list is stored by reference, so
 * removals here also change the list the caller passed in. When the list becomes empty, a new
 * fetch is requested through PendingOpService. A launchPending flag stops a second dispositiva
 * Intent until setLaunchPending(false) clears it.
 */
package com.velvonia.model.pendingOp;

import android.content.Context;
import android.content.Intent;

import com.velvonia.ApplicationInstance;
import com.velvonia.applogic.services.PendingOpService;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.model.Repository;
import com.velvonia.model.networking.services.richiestalistatransazioni.PendingOperation;
import com.velvonia.model.session.SessionDataManager;
import com.velvonia.presentation.activity.JiffyActivity;
import com.velvonia.presentation.activity.MasterpassActivity;
import com.velvonia.presentation.activity.sicurezza.ConfermaSmartAuthenticationActivity;

import java.util.List;

public class PendingOperationManager {

    // ------------------------------------------------------------------------------------
    // Constants
    // ------------------------------------------------------------------------------------

    private static final String TAG = PendingOperationManager.class.getSimpleName();

    // ------------------------------------------------------------------------------------
    // Data members
    // ------------------------------------------------------------------------------------

    private boolean launchPending = false;

    /**
     * The single instance is created by the first getInstance call, so the list and the flag
     * persist across every caller that uses it.
     */
    private static PendingOperationManager instance;
    private List<PendingOperation> operations;

    // ------------------------------------------------------------------------------------
    // Getter & Setter
    // ------------------------------------------------------------------------------------

    public void setLaunchPending(final boolean launchPending) {
        // getIntentForOperation sets this to true and builds no further dispositiva intent until
        // it is set back to false here.
        this.launchPending = launchPending;
    }

    // ------------------------------------------------------------------------------------
    // Constructors
    // ------------------------------------------------------------------------------------

    private PendingOperationManager() {
        // Prevents external instantiation
    }

    // ------------------------------------------------------------------------------------
    // Static Methods
    // ------------------------------------------------------------------------------------

    public static PendingOperationManager getInstance() {
        if (instance == null) {
            instance = new PendingOperationManager();
        }
        return instance;
    }

    // ------------------------------------------------------------------------------------
    // Public Methods
    // ------------------------------------------------------------------------------------

    public void setOperations(final List<PendingOperation> operations) {
        this.operations = operations;
    }

    public boolean hasPendingOperations() {
        // A null list and an empty list both count as having no pending operations.
        return operations != null && operations.size() > 0;
    }

    public boolean hasDispositivaOperation() {
        if (operations != null) {
            // The scan stops at the first dispositiva entry; a null list gives false.
            for (final PendingOperation operation : operations) {
                if (operation.isDispositiva()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * This returns index 0 whatever its type, and null when the list is null or empty.
     */
    public PendingOperation getFirstOperation() {
        if (hasPendingOperations()) {
            return operations.get(0);
        }
        return null;
    }

    public PendingOperation getFirstDispositivaOperation() {
        if (operations != null) {
            for (final PendingOperation operation : operations) {
                if (operation.isDispositiva()) {
                    return operation;
                }
            }
        }
        return null;
    }

    public void completeOperation(final String id) {
        if (operations != null) {
            PendingOperation pendingOperationToDelete = null;
            // The loop does not break, so when several entries share the id, the last one is the
            // one removed; each call removes at most one entry.
            for (final PendingOperation pendingOperation : operations) {
                if (pendingOperation.getId().equals(id)) {
                    pendingOperationToDelete = pendingOperation;
                }
            }

            // An id with no match leaves the list unchanged.
            if (pendingOperationToDelete != null) {
                operations.remove(pendingOperationToDelete);
            }
            //check if the list of pending operation is empty, if true request  an update of the pending operations
            if (operations.isEmpty()) {
                LogUtils.logInfo(TAG, "setOperationAsCompleted(String id) - mOperation.isEmpty() is true");
                PendingOpService.requestPendingOperations(ApplicationInstance.getInstance());
            }

        }
    }

    /**
     * The result is null when there is nothing to open: a null operation, a dispositiva operation
     * while launchPending is true, an operation that is neither dispositiva nor processo, or a
     * processo that is neither Masterpass nor an eligible Jiffy operation.
     */
    public Intent getIntentForOperation(final Context context, final PendingOperation pendingOperation) {
        Intent intent = null;
        if (pendingOperation != null) {
			LogUtils.logInfo(TAG, "getIntentForOperation(Context context, PendingOperation pendingOperation)");
            if (pendingOperation.isDispositiva()) {
                if (!launchPending) {
                    // The flag is set before the Intent is built, so a second call returns null
                    // until setLaunchPending(false) is called, even if this Intent is never
                    // started.
                    launchPending = true;
                    intent = new Intent(context, ConfermaSmartAuthenticationActivity.class);
                    if (Repository.getInstance().getSessionToken() != null) {
                        //set session token as temp token
                        intent.putExtra("token", Repository.getInstance().getSessionToken());
                    }
                    // The confirmation screen receives the operation under "pendingDispo" and a
                    // true "openOperation" flag, plus the session token under "token" when one
                    // exists.
                    intent.putExtra("pendingDispo", pendingOperation);
                    intent.putExtra("openOperation", true);
                }
            } else {
                if (pendingOperation.isProcesso()) {
                    // Masterpass is checked first, so an operation that reports both Masterpass
                    // and Jiffy gets the Masterpass Intent.
                    if (pendingOperation.isMasterpassProcess()) {
                        intent = MasterpassActivity.createIntent(context, pendingOperation);
                    } else if (pendingOperation.isJiffyProcess() && isNotSessionOperation(pendingOperation)) {
                        intent = JiffyActivity.createIntentForPendingOperation(context, pendingOperation);
                    }
                }
            }
        }
        return intent;
    }

    private boolean isNotSessionOperation(PendingOperation pendingOperation) {
        // This is true when the session has no branch code or the code differs from the operation
        // key: with branch code "123" and key "123" it gives false, so no Jiffy Intent is built.
        return SessionDataManager.getInstance().getBranchCode() == null || !SessionDataManager.getInstance().getBranchCode().equals(pendingOperation.getChiaveOperazione());
    }

}
