package com.velvonia.applogic.presenters;

import android.content.Context;
import android.os.AsyncTask;

import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.presentation.views.utils.JiffyUtils;



/**
 * Background task that writes the rubrica file. Its context and content fields must be set before
 * execute, because the params are ignored.
 */
class RubricaJiffyFileWriteTask extends AsyncTask<String, Void, String> {

  Context context;
  String content;

  protected String writeRubricaJiffyFile(String... params) {
    try {
      JiffyUtils.writeCheckRubricaFile(context, content);
      // Runs only when the write succeeded, since an exception skips it; failures are only logged.
      JiffyUtils.copyRubricaWriteToRead(context);
    } catch (Exception e) {
      LogUtils.info("RubricaPresenter", "Error write file rubricaJiffy");
    }
    return null;
  }

  @Override
  protected String doInBackground(String[] params) {
    return writeRubricaJiffyFile(params);
  }
}
