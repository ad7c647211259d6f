// Stand-in for the map SDK's background task (not served by any registry): the SDK's task runs
// doInBackground off the main thread and its result on it, which android.os.AsyncTask does.
package com.didi.hawaii.task;

import android.os.AsyncTask;

public abstract class MapTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {
}
