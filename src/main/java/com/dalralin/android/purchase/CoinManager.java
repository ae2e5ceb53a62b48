package com.dalralin.android.purchase;

import com.dalralin.android.ConfigManager;
import com.dalralin.android.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

/**
 * Lazily created singleton holding the six coin products. Their order and the optimal flag come
 * from ConfigManager values read in init.
 */
public class CoinManager {

    private static volatile CoinManager uniqueInstance;

    public CoinProduct getProduct(CoinPackage coinPackage) {
        return productMap.get(coinPackage);
    }

    public CoinProduct getProduct(String storeName) {
        return productStringMap.get(storeName);
    }

    public ArrayList<String> getStoreNameList() {
        ArrayList<String> res = new ArrayList<>();
        for (CoinProduct product: products) {
            res.add(product.storeName);
        }
        return res;
    }

    /**
     * Double-checked locking; the volatile field makes the half-built instance invisible to other
     * threads.
     */
    public static CoinManager get() {
        if (uniqueInstance == null) {
            synchronized (CoinManager.class) {
                if (uniqueInstance == null) {
                    uniqueInstance = new CoinManager();
                }
            }
        }
        return uniqueInstance;
    }

    /**
     * Each init clears and refills these collections, so callers holding earlier results see new
     * products after a switch.
     */
    ArrayList<CoinProduct> products = new ArrayList<>();
    private final HashMap<CoinPackage, CoinProduct> productMap = new HashMap<>();
    private final HashMap<String, CoinProduct> productStringMap = new HashMap<>();

    private final int PACKAGE_TYPE_DEF = 1;
    private final int PACKAGE_TYPE_UPPER = 2;

    //package type:
    //1 - обычные id пакетов,
    //2 - id пакетов upper
    private int packageType = -1;

    private final int PLACE_BIRTH = 0;
    private final int PLACE_TOP = 1;
    private final int PLACE_BOT = 2;

    //место рендера пакета с оптимальной ценой:
    //0 - By Birth\Nothing
    //1 - Upper
    //2 - Lower
    private int mOptimalPackagePlace = 0;

    //вариант первого экрана:
    //0 - standart
    //1 - leftUp
    //2 - rightDown
    //3 - leftDown
    //4 - rightUp
    private int mScreenVariant = 0;

    //строка с ценовым пакетом, выбранным в настройках как оптимальный
    private String mOptimalCoinsPackage;
    private boolean mIsDecreasing = false; //сортировка по убыванию
    boolean mIsNewStyle = false; //новый стиль

    private CoinManager() {
        init(-1);
    }

    //перезагружает варианты монет и отображения
    private void init(int newPackageType) {
        products.clear();
        productMap.clear();
        productStringMap.clear();

        //сначала применяем текущие настройки
        mOptimalPackagePlace = ConfigManager.optimalPackagePlace;
        mScreenVariant = ConfigManager.purchaseScreenVariant;

        int packageType = newPackageType;
        //можно переключить на указанный вариант, переданный при переключении, иначе получить настройки
        if (packageType == -1) {
            packageType = ConfigManager.coinsPackageType;
        }
        //применение получившегося варианта
        if (packageType == PACKAGE_TYPE_UPPER) {
            this.packageType = packageType;
            mOptimalCoinsPackage = ConfigManager.optimalCoinsPackageUpper;
        } else {
            this.packageType = PACKAGE_TYPE_DEF;
            mOptimalCoinsPackage = ConfigManager.optimalCoinsPackage;
        }

        //определение стиля и порядка по варианту экрана
        initPurchaseVariant();

        //пересоздание продуктов
        initPackages();

        //пересортировка продуктов по настройкам рендера
        sortProducts();
    }

    //переключение между обычными и upper id пакетов монет
    public void switchPackageType() {
        // Flips between the two id sets and rebuilds everything, re-reading the other
        // ConfigManager settings too.
        init((packageType == PACKAGE_TYPE_DEF) ? PACKAGE_TYPE_UPPER : PACKAGE_TYPE_DEF);
    }

    //создание продуктов
    void initPackages() {
        CoinProduct coin100 = new CoinProduct(CoinPackage.ID_100, R.drawable.ic_coin_gold);
        CoinProduct coin200 = new CoinProduct(CoinPackage.ID_200, R.drawable.ic_coin_gold);
        CoinProduct coin450 = new CoinProduct(CoinPackage.ID_450, R.drawable.ic_coin_gold);
        CoinProduct coin1150 = new CoinProduct(CoinPackage.ID_1150, R.drawable.ic_coin_gold);
        CoinProduct coin2400 = new CoinProduct(CoinPackage.ID_2400, R.drawable.ic_coin_gold);
        CoinProduct coin5000 = new CoinProduct(CoinPackage.ID_5000, R.drawable.ic_coin_gold);

        //вставка продуктов в вашем варианте id
        if(packageType == PACKAGE_TYPE_UPPER) {
            coin100.setStoreName("package_upper_100");
            coin200.setStoreName("package_upper_200");
            coin450.setStoreName("package_upper_450");
            coin1150.setStoreName("package_upper_1150");
            coin2400.setStoreName("package_upper_2400");
            coin5000.setStoreName("package_upper_5000");
        }
        else {
            coin100.setStoreName("package_100");
            coin200.setStoreName("package_200");
            coin450.setStoreName("package_450");
            coin1150.setStoreName("package_1150");
            coin2400.setStoreName("package_2400");
            coin5000.setStoreName("package_5000");
        }

        //если новый стиль, надо переназначить картинки
        if (mIsNewStyle) {
            coin100.setImageId(R.drawable.ic_coins_0_1);
            coin200.setImageId(R.drawable.ic_coins_0_2);
            coin450.setImageId(R.drawable.ic_coins_0_3);
            coin1150.setImageId(R.drawable.ic_coins_0_4);
            coin2400.setImageId(R.drawable.ic_coins_0_5);
            coin5000.setImageId(R.drawable.ic_coins_0_6);
        }

        //по умолчанию оптимальный пакет - 1150
        coin1150.setOptimal(true);

        for(int i = 0; i < 6; i++) {
            switch (i) {
                case 0:
                    products.add(coin100);
                    break;
                case 1:
                    products.add(coin200);
                    break;
                case 2:
                    products.add(coin450);
                    break;
                case 3:
                    products.add(coin1150);
                    break;
                case 4:
                    products.add(coin2400);
                    break;
                case 5:
                    products.add(coin5000);
                    break;
            }
        }
        // Store names are unique per type, so productStringMap has one entry per product.
        for (CoinProduct product: products) {
            productMap.put(product.coinPackage, product);
            productStringMap.put(product.storeName, product);
        }
    }

    //определение вариант и варианта порядка товаров на 1ом экране
    private void initPurchaseVariant() {
        //определяем наличие декриментации пакетов
        switch (mScreenVariant) {
            case 2: //rightDown
                mIsNewStyle = false;
                mIsDecreasing = true;
                break;
            case 3: //leftDown
                mIsNewStyle = true;
                mIsDecreasing = false;
                break;
            case 4: //rightUp
                mIsNewStyle = true;
                mIsDecreasing = true;
                break;
            default:
            case 1: //leftUp
            case 0: //def
                mIsNewStyle = false;
                mIsDecreasing = false;
                break;
        }
    }

    //сортировка продуктов в coinsProducts
    private void sortProducts() {
        //если используем декриментацию пакетов - сортируем
        if (mIsDecreasing) {
            Collections.sort(products, (product, product2) ->
                    Integer.compare(product2.coinPackage.amount, product.coinPackage.amount));
        } else {
            Collections.sort(products, (product, product2) ->
                    Integer.compare(product.coinPackage.amount, product2.coinPackage.amount));
        }

        //если оптимальный пакет задан в настройках
        int optimalPackagePos = -1;
        // A configured optimal package clears the flag on every other product, so exactly one is
        // marked.
        if (productStringMap.containsKey(mOptimalCoinsPackage)) {
            //ищем позицию пакета с оптимальной ценой
            for (int i = 0; i < products.size(); i++) {
                CoinProduct product = products.get(i);
                if (product.storeName.equals(mOptimalCoinsPackage)) {
                    product.setOptimal(true);
                    optimalPackagePos = i;
                } else {
                    product.setOptimal(false);
                }
            }
        } else {
            //иначе - ищем позицию пакета с оптимальной ценой
            for (int i = 0; i < products.size(); i++) {
                if (products.get(i).optimal) {
                    optimalPackagePos = i;
                    break;
                }
            }
        }

        //если определено не отображать отдельно варианты - ничего не трогаем
        if (mOptimalPackagePlace == PLACE_BIRTH) return;

        //Перемещаем оптимальный продукт
        if (optimalPackagePos >= 0) { //если была найдена позиция
            CoinProduct optimalPackage = products.remove(optimalPackagePos);
            if (mOptimalPackagePlace == PLACE_TOP) {
                //вставление оптимального пакета на верхнее место
                products.add(0, optimalPackage);
            } else {
                //вставление оптимального пакета на нижнее место
                products.add(optimalPackage);
            }
        }
    }
}
