/*
 * Runs a once-per-second countdown on the fragment's trade limit time, which is held in
 * milliseconds. Each message with what 1 takes 1000 ms off the limit time, writes the remainder as
 * days, hours, minutes and seconds into tvLimitTime, and posts the next tick one second later
 * while time remains. When the time is used up, it sets the limit time to zero and posts a
 * TextValueEvent with the order id on EventBus. It reads and writes the fragment's fields
 * directly, including hasTimeLeft and tickScheduled.
 */
package hk.talvebex.hxsc.ui.fragment;

import android.os.Handler;
import android.os.Message;

import hk.talvebex.hxsc.cache.PriceFormatter;
import hk.talvebex.hxsc.event.TextValueEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * Counts the remaining confirmation time down once per second and shows it.
 */
final class CountdownHandler extends Handler {
  final MyTradeDetailOneFragment fragment;

  CountdownHandler(MyTradeDetailOneFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void handleMessage(Message msg) {
    switch (msg.what) {
      default:
        break;
      case 1:
        fragment.hasTimeLeft = false;
        long limitTime = fragment.tradeInfo.getLimitTime();
        // Only a remainder above one full second earns another tick. For example, 1500 becomes 500
        // and reschedules, while 1000 or less goes to zero and fires the event once.
        if(limitTime > 1000) {
          fragment.hasTimeLeft = true;
          fragment.tradeInfo.setLimitTime(limitTime - 1000);
        } else {
          fragment.hasTimeLeft = false;
          fragment.tradeInfo.setLimitTime(0);
          EventBus.getDefault().post(new TextValueEvent(fragment.tradeInfo.getOrderId()));
        }
        // The milliseconds are divided down to whole seconds, and the split result is read at
        // indices 0 to 3.
        String[] duration = PriceFormatter.splitDuration(fragment.tradeInfo.getLimitTime() / 1000);
        fragment.tvLimitTime.setText("剩余确认时间 "+duration[0]+"天"+duration[1]+"小时"+duration[2]+"分"+duration[3]+"秒");
        if(fragment.hasTimeLeft) {
          fragment.tickScheduled = true;
          // This reposts through the fragment's countdownHandler field, which the fragment builds
          // as this same handler, so the chain keeps itself going.
          fragment.countdownHandler.sendEmptyMessageDelayed(1, 1000);
        } else {
          fragment.tickScheduled = false;
        }
        break;
    }
  }

}
