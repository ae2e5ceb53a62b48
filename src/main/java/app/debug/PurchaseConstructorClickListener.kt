/*
 * Drives the purchase constructor screen through AppConfig.purchaseConfig. Kind 0 puts a built-in
 * default catalog into both the config and the input field. Any other kind saves the field's text
 * as it stands, reloads the purchase catalog and opens the purchase screen.
 */
package app.debug

import android.content.Intent
import android.view.View
import app.di.AppConfig
import com.dalralin.android.CuApplication
import com.dalralin.android.debug.PurchaseConstructorActivity
import com.dalralin.android.purchase.PurchaseActivity
import com.dalralin.android.purchase.PurchaseCatalog

class PurchaseConstructorClickListener(
    val activity: PurchaseConstructorActivity,
    val kind: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (kind) {
            0 -> {
                CuApplication.getInstance().registerUserAction()
                // Набор покупок по умолчанию
                val json = "{\n\"coins_image_type\": 2,\n\"coins_image_max_height_dp\": 120,\n\"purchases\": [\n{\n  \"columns\": \"2\",\n  \"package\": \"package_1150\",\n  \"discount\": \"\",\n  \"coins\": \"1150\",\n  \"gift\": \"\",\n  \"hot\": \"true\",\n  \"coins_image\": \"4\"\n},\n{\n  \"columns\": \"1\",\n  \"package\": \"package_200\",\n  \"discount\": \"package_upper_200\",\n  \"coins\": \"200\",\n  \"gift\": \"\",\n  \"hot\": \"false\",\n  \"coins_image\": \"2\"\n},\n{\n  \"columns\": \"1\",\n  \"package\": \"package_5000\",\n  \"discount\": \"\",\n  \"coins\": \"5000\",\n  \"gift\": \"\",\n  \"hot\": \"false\",\n  \"coins_image\": \"6\"\n},\n{\n  \"columns\": \"1\",\n  \"package\": \"package_2400\",\n  \"discount\": \"\",\n  \"coins\": \"2400\",\n  \"gift\": \"\",\n  \"hot\": \"false\",\n  \"coins_image\": \"5\"\n},\n{\n  \"columns\": \"1\",\n  \"package\": \"package_450\",\n  \"discount\": \"\",\n  \"coins\": \"450\",\n  \"gift\": \"\",\n  \"hot\": \"false\",\n  \"coins_image\": \"3\"\n},\n{\n  \"columns\": \"2\",\n  \"package\": \"package_100\",\n  \"discount\": \"\",\n  \"coins\": \"100\",\n  \"gift\": \"\",\n  \"hot\": \"false\",\n  \"coins_image\": \"1\"\n}\n]\n}"
                // The default JSON sets coins_image_type 2 and a 120 dp maximum image height. It
                // then lists six packages of 1150, 200, 5000, 2400, 450 and 100 coins, with
                // coins_image 1 to 6 rising with the coin count. Only the 1150 package has hot set
                // to true, only the 200 package has a discount value, and only the first and last
                // use columns 2.
                AppConfig.purchaseConfig = json
                activity.mBinding.inputField.setText(json)
            }
            else -> {
                CuApplication.getInstance().registerUserAction()
                // The text is not checked as JSON here, and whatever was typed becomes the config
                // before loadPurchases is called.
                AppConfig.purchaseConfig = activity.mBinding.inputField.text.toString()
                PurchaseCatalog.INSTANCE.loadPurchases()
                activity.startActivity(Intent(activity, PurchaseActivity::class.java))
            }
        }
    }
}
