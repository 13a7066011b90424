package com.velvonia.model;

import android.content.Context;

class ContextRequestTask implements Runnable {
    Repository repository;
    Context context;

    @Override
    public void run() {
        // Calls requestContext(context) on whatever thread executes this Runnable.
        repository.requestContext(context);
    }
}
