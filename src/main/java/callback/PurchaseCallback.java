package callback;

public interface PurchaseCallback {
    void onInit();

    void onPurchased(String sku, String detail);

    void onPurchaseFailed(String sku, String detail);

    void onRestore();

    void onPriceChanged(double price);

    void onFinish();

    void onError();
}
