/*
 * Shows one page panel of MainActivity and hides the rest, then records the shown panel's ID in
 * the activity's currentPage. Callers wrap the activity in a new switcher and call showPage with
 * the R.id of one of the eight panels. Every panel is looked up anew on each call, so nothing is
 * cached between calls.
 */
package app.account;

import android.view.View;

import java.util.LinkedHashSet;

import jp.solredex.app.MainActivity;
import jp.solredex.app.R;

/* 表示するページを切り替える */
public final class PageSwitcher {
  /**
   * showPage casts this to MainActivity, so it must hold one.
   */
  public Object activity;

  public PageSwitcher(Object activity) {
    this.activity = activity;
  }

  public PageSwitcher() {
    activity = new LinkedHashSet<>();
  }

  /**
   * next should be one of the eight panel IDs. Any other value hides every visible panel, shows
   * none, and is still stored as currentPage.
   */
  public final void showPage(int next) {
    // それぞれのビューを取得する
    final View panelSplash = ((MainActivity) activity).findViewById(R.id.p_splash);
    final View panelReg0 = ((MainActivity) activity).findViewById(R.id.p_reg0);
    final View panelReg1 = ((MainActivity) activity).findViewById(R.id.p_reg1);
    final View panelReg2 = ((MainActivity) activity).findViewById(R.id.p_reg2);
    final View panelReg3 = ((MainActivity) activity).findViewById(R.id.p_reg3);
    final View panelReg4a = ((MainActivity) activity).findViewById(R.id.p_reg4a);
    final View panelReg4b = ((MainActivity) activity).findViewById(R.id.p_reg4b);
    final View panelWebview = ((MainActivity) activity).findViewById(R.id.p_webview);

    // 表示対象パネル以外を非表示にする
    if (next != R.id.p_splash && panelSplash.getVisibility() == View.VISIBLE)
      panelSplash.setVisibility(View.GONE);
    // A panel is hidden only while it is VISIBLE and not the target. The target is therefore never
    // hidden before being shown, and INVISIBLE panels stay INVISIBLE rather than becoming GONE.
    if (next != R.id.p_reg0 && panelReg0.getVisibility() == View.VISIBLE)
      panelReg0.setVisibility(View.GONE);
    if (next != R.id.p_reg1 && panelReg1.getVisibility() == View.VISIBLE)
      panelReg1.setVisibility(View.GONE);
    if (next != R.id.p_reg2 && panelReg2.getVisibility() == View.VISIBLE)
      panelReg2.setVisibility(View.GONE);
    if (next != R.id.p_reg3 && panelReg3.getVisibility() == View.VISIBLE)
      panelReg3.setVisibility(View.GONE);
    if (next != R.id.p_reg4a && panelReg4a.getVisibility() == View.VISIBLE)
      panelReg4a.setVisibility(View.GONE);
    if (next != R.id.p_reg4b && panelReg4b.getVisibility() == View.VISIBLE)
      panelReg4b.setVisibility(View.GONE);
    if (next != R.id.p_webview && panelWebview.getVisibility() == View.VISIBLE)
      panelWebview.setVisibility(View.GONE);

    // 表示対象パネルを表示する
    switch (next) {
      // Only the target is made VISIBLE. Example: showPage(R.id.p_reg1) while p_splash is up sets
      // p_splash GONE and p_reg1 VISIBLE, leaving currentPage as p_reg1.
      case R.id.p_splash:
        panelSplash.setVisibility(View.VISIBLE);
        break;
      case R.id.p_reg0:
        panelReg0.setVisibility(View.VISIBLE);
        break;
      case R.id.p_reg1:
        panelReg1.setVisibility(View.VISIBLE);
        break;
      case R.id.p_reg2:
        panelReg2.setVisibility(View.VISIBLE);
        break;
      case R.id.p_reg3:
        panelReg3.setVisibility(View.VISIBLE);
        break;
      case R.id.p_reg4a:
        panelReg4a.setVisibility(View.VISIBLE);
        break;
      case R.id.p_reg4b:
        panelReg4b.setVisibility(View.VISIBLE);
        break;
      case R.id.p_webview:
        panelWebview.setVisibility(View.VISIBLE);
        break;
    }
    ((MainActivity) activity).currentPage = next;
  }
}
