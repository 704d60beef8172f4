package cn.jalvovia.beauty3;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import cn.jalvovia.beauty3.entity.User;
import cn.jalvovia.beauty3.http.HttpServer;
import cn.jalvovia.beauty3.http.base.BaseObserver;
import cn.jalvovia.common.utils.SPUtils;
import shopserver.ShopServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Test helper: the stand-in shop server of this JVM, with the app pointed at it (the system property
 * beauty3.server, read once by HttpServer), and waits on the main looper for the server's answers.
 */
public final class Shop {

    public static final String DEMO_PHONE = "13800000000";
    public static final String DEMO_PASSWORD = "123456";
    public static final ShopServer SERVER = ShopServer.start(0);

    static {
        System.setProperty("beauty3.server", "http://127.0.0.1:" + SERVER.port());
    }

    private Shop() {
    }

    /**
     * Call before each test: ViewModelProviders keeps its factory, with the first test's Application, for
     * the whole JVM, so view models of later tests would start their screens from a stale Application.
     */
    public static void fresh() {
        try {
            Field factory = ViewModelProvider.AndroidViewModelFactory.class.getDeclaredField("sInstance");
            factory.setAccessible(true);
            factory.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    /** Runs the main looper until done holds; fails after ten seconds. */
    public static void await(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) fail("timed out");
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Waits for a toast with this text. */
    public static void awaitToast(String text) {
        await(() -> ShadowToast.showedToast(text));
    }

    /** Logs the demo account in through the app's own login call, as LoginViewModel does. */
    public static User login() {
        return login(DEMO_PHONE, DEMO_PASSWORD);
    }

    public static User login(String phone, String password) {
        User user = call(observer -> HttpServer.getInstance().login(phone, password, observer));
        App.sInstance.setUser(user);
        SPUtils.put("last_user", user);
        return user;
    }

    /** Calls the server through HttpServer and returns its data; fails with the server's message. */
    @SuppressWarnings("unchecked")
    public static <T> T call(Consumer<BaseObserver<T>> request) {
        Object[] out = {null};
        request.accept(new BaseObserver<T>() {
            @Override
            protected void onSuccess(T data) {
                out[0] = data;
            }

            @Override
            protected void onFailure(int code, String msg) {
                out[0] = new AssertionError(msg);
            }
        });
        await(() -> out[0] != null);
        if (out[0] instanceof AssertionError) throw (AssertionError) out[0];
        return (T) out[0];
    }

    /** The server's stored object in this table whose key has this value, or null. */
    public static JsonObject stored(String table, String key, String value) {
        synchronized (SERVER) {
            for (JsonElement e : SERVER.store().getAsJsonArray(table)) {
                JsonElement v = e.getAsJsonObject().get(key);
                if (v != null && value.equals(v.getAsString())) return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The row view at this position, after a layout pass that creates the rows. */
    public static View row(RecyclerView rv, int position) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(40000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 40000);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Waits for the next started Intent, then builds and resumes its activity; fails if it names another. */
    public static <T extends Activity> T next(Class<T> type) {
        await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (intent == null || !type.getName().equals(intent.getComponent().getClassName())) {
            fail("expected " + type.getSimpleName() + ", started " + intent);
        }
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Whether a TextView under the activity's window shows exactly this text. */
    public static boolean shows(Activity activity, String text) {
        return shows(activity.getWindow().getDecorView(), text);
    }

    private static boolean shows(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    public static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        view.performClick();
    }

    /** Binds the row view at position from to the item at position to, as the list does when it reuses a row. */
    public static View rebind(RecyclerView rv, int from, int to) {
        RecyclerView.ViewHolder holder = rv.getChildViewHolder(row(rv, from));
        rv.getAdapter().bindViewHolder(holder, to);
        return holder.itemView;
    }

    /** Runs the main looper until a list page's own load has failed (its view model posts false); a neighbouring page's toast does not tell. */
    public static void awaitFailed(LiveData<Boolean> isFinishRefresh) {
        await(() -> Boolean.FALSE.equals(isFinishRefresh.getValue()));
    }

    /** Pulls the list down to refresh (more: up to load more) as a user does; runs the clock until it rests. */
    public static void pull(SmartRefreshLayout layout, boolean more) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        if (!(more ? layout.autoLoadMore() : layout.autoRefresh())) fail("cannot pull");
        await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return layout.getState() == RefreshState.None;
        });
    }

    /** Until called with false, the server refuses this user's calls ("请重新登录"), as once a session has ended. */
    public static void refuse(String uid, boolean refused) {
        synchronized (SERVER) {
            stored("users", "id", refused ? uid : "-" + uid).addProperty("id", refused ? "-" + uid : uid);
        }
    }

    /**
     * With the server refusing uid and the first page failed: a refresh that fails too, then a load-more, show
     * page 1 (10 rows); a load-more that fails, then one more, show the 11th row of page 2.
     */
    public static void loadsOnAfterFailures(String uid, SmartRefreshLayout srl, RecyclerView rv) {
        pull(srl, false);
        refuse(uid, false);
        pull(srl, true);
        await(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == 10);
        refuse(uid, true);
        pull(srl, true);
        refuse(uid, false);
        pull(srl, true);
        await(() -> rv.getAdapter().getItemCount() == 11);
    }
}
