package app.navi.engine.base.provider;

import navi.route.data.RouteDownloader;

/**
 * A route downloader under the name that route requesters whose own class is called
 * RouteDownloader use for it.
 */
public abstract class RouteDownloadTask extends RouteDownloader {
}
