/*
 * Routes app launch to home when the local database holds at least one category, and to the start
 * screen otherwise, then finishes itself.
 */
package zaltenex.com.mobileclass.activity;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;

import com.velrono.data.server.entity.Category;

import zaltenex.com.mobileclass.HomeActivity;
import zaltenex.com.mobileclass.StartActivity;
import zaltenex.com.mobileclass.storage.DbStore;

import java.util.List;

public class LauncherActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        List<Category> categoryList = DbStore.getInstance().getCategoryStorage().queryAll();
        // Copies the launching intent so its action, data and extras carry over, and only the
        // target component is replaced.
        Intent intent = new Intent(getIntent());
        if (categoryList != null && categoryList.size() > 0) {
            intent.setComponent(new ComponentName(this, HomeActivity.class));
        } else {
            intent.setComponent(new ComponentName(this, StartActivity.class));
        }
        startActivity(intent);
        // Finishing keeps this routing screen out of the back stack.
        finish();
    }
}
