/*
 * Pairs an activity class with a flag saying whether it may be opened without a valid session;
 * both are fixed at construction, and the one-argument constructor sets the flag to false.
 */
package com.velvonia.model.cta;

public class OperationTypeDescriptor {

    private Class targetActivity;

    private boolean publicAccess;

    public OperationTypeDescriptor(Class targetActivity) {
        this.targetActivity = targetActivity;
        this.publicAccess = false;
    }

    public OperationTypeDescriptor(Class targetActivity, boolean publicAccess) {
        this.targetActivity = targetActivity;
        this.publicAccess = publicAccess;
    }

    public Class getTargetActivity() {
        return targetActivity;
    }

    // whether this CTA can be executed without an active session
    public boolean getPublicAccess() {
        return publicAccess;
    }
}
