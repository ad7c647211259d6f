package app.report.history;

public interface HistoryCallback {

    /**
     * Called when the OrderInfo is successfully got. Data please see {@link SimpleOrderInfo}
     */
    void onSuccess(SimpleOrderInfo simpleOrderInfo);

    /**
     * Called when the OrderInfo could not be fetched from server.
     */
    void onFailure(Exception e);

}
