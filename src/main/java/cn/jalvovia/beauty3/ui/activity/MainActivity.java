/*
 * Main screen, built from a bottom navigation bar wired to a navigation host fragment. Home, cart
 * and my are declared as top-level destinations, so the action bar shows no up arrow on them. Up
 * navigation is passed to the host fragment's controller. The back key uses a two-press exit: the
 * first press shows a toast and opens a two-second window, and a second press inside that window
 * sends the user to the launcher and ends the process.
 */
package cn.jalvovia.beauty3.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.navigation.fragment.NavHostFragment;
import androidx.navigation.ui.AppBarConfiguration;
import androidx.navigation.ui.NavigationUI;

import cn.jalvovia.beauty3.R;
import cn.jalvovia.beauty3.ui.fragment.CartFragment;
import cn.jalvovia.beauty3.ui.fragment.HomeFragment;
import cn.jalvovia.beauty3.ui.fragment.MyFragment;
import cn.jalvovia.common.utils.ToastUtils;

import com.google.android.material.bottomnavigation.BottomNavigationView;

public class MainActivity extends AppCompatActivity {
    private boolean isExit = false;
    private boolean ioExit = false;
    private HomeFragment homeFragment;
    private CartFragment cartFragment;
    private MyFragment myFragment;
    private Fragment currentFragment; //显示各页的导航宿主碎片;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        BottomNavigationView navView = findViewById(R.id.nav_view);
        // Passing each menu ID as a set of Ids because each
        // menu should be considered as top level destinations.
        AppBarConfiguration appBarConfiguration = new AppBarConfiguration.Builder(
                R.id.navigation_home, R.id.navigation_cart, R.id.navigation_my)
                .build();
        NavController navController = Navigation.findNavController(this, R.id.nav_host_fragment);
        // This holds the NavHostFragment itself, not the page shown inside it, and
        // onSupportNavigateUp looks up the controller from it.
        currentFragment = getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
        NavigationUI.setupActionBarWithNavController(this, navController, appBarConfiguration);
        NavigationUI.setupWithNavController(navView, navController);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Returns the controller's result, which is false when the back stack has nothing to go up
        // to.
        return NavHostFragment.findNavController(currentFragment).navigateUp();
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only ACTION_DOWN counts, so one physical press changes the state once. The matching up
        // event falls through to super.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (isExit) {
                // 回到桌面
                Intent home = new Intent(Intent.ACTION_MAIN);
                home.addCategory(Intent.CATEGORY_HOME);
                // The launcher is brought forward first, so the user lands on the home screen
                // while the process ends.
                startActivity(home);
                //退出
                System.exit(0);
                finish();
            } else {
                // Example: a press at 0 s arms the flag, and a second press at 1.5 s exits. If the
                // second press comes at 2.5 s, the delayed task has already cleared the flag, so
                // that press only opens a new window.
                isExit = true;
                ToastUtils.showShort("再按一次退出应用");
                // The Handler is created on the UI thread and runs the reset on that same thread,
                // so it never overlaps with this method.
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        isExit = false;
                    }
                }, 2000);
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

}
