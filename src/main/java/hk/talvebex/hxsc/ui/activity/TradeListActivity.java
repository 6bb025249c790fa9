/*
 * Hosts a TradeListFragment inside the fl_trade_list frame. It asks the fragment to refresh its
 * cart each time the screen resumes. The screen closes when EventBus delivers a LogoutAction; the
 * subscription starts in onCreate and ends in onDestroy.
 */
package hk.talvebex.hxsc.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;

import butterknife.Bind;

import hk.talvebex.hxsc.R;
import hk.talvebex.hxsc.event.LogoutAction;
import hk.talvebex.hxsc.ui.base.BaseActivity2;
import hk.talvebex.hxsc.ui.fragment.TradeListFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 交易列表Activity
 */
public class TradeListActivity extends BaseActivity2 {
    private TradeListFragment fragment;
    @Bind(R.id.fl_trade_list)
    FrameLayout flTradeList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trade_list);
        EventBus.getDefault().register(this);
    }

    @Override
    public void initContentView() {
        // Reuses a fragment already registered under the "tradeListFrag" tag and creates a new one
        // only when none is found.
        fragment = (TradeListFragment) getSupportFragmentManager().findFragmentByTag("tradeListFrag");
        if (fragment==null){
            fragment=TradeListFragment.newInstance();
        }
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_trade_list, fragment, "tradeListFrag").commit();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Asks the hosted fragment to reload its cart data on every return to the foreground.
        fragment.refreshCart();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogout(LogoutAction action) {
        finish();
    }
}
