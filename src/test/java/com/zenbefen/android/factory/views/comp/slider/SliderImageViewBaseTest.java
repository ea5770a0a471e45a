/*
 * Tests the members SliderImageViewBase implements itself, using Slider, a subclass declared here
 * whose every override is empty or returns 0 or null, so only base-class code has real work to do.
 * One Robolectric test checks that setAttr keeps its settings map and size in fields and that
 * removeRule clears just the named RelativeLayout rule. It also checks the defaults of the total
 * count, the audio view and the scroll flag.
 */
package com.zenbefen.android.factory.views.comp.slider;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;

import com.zenbefen.android.factory.bean.SliderDataBean;
import com.zenbefen.android.factory.ui.views.interfaces.OnPageSelectListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SliderImageViewBaseTest {

    @Test
    public void concreteMembersKeepSettingsRemoveARuleAndGiveDefaults() {
        Slider slider = new Slider(RuntimeEnvironment.getApplication());
        // assertEquals compares maps by content, so this passes whether the field holds this map
        // or an equal copy.
        Map<String, String> settings = Collections.singletonMap("attrs/scrollTime", "3");
        slider.setAttr(slider.getContext(), settings, 720, 300);
        assertEquals(settings, slider.module_data);
        assertEquals(720, slider.width);
        assertEquals(300, slider.height);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(10, 10);
        // Two rules are set so the test can see that removing one leaves the other in place.
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        slider.removeRule(params, RelativeLayout.ALIGN_PARENT_RIGHT);
        // A removed rule reads 0 in the rules array, while a set verb rule holds
        // RelativeLayout.TRUE, which is -1.
        assertEquals(0, params.getRules()[RelativeLayout.ALIGN_PARENT_RIGHT]);
        assertEquals(RelativeLayout.TRUE, params.getRules()[RelativeLayout.CENTER_VERTICAL]);
        assertEquals(0, slider.getTotalNum());
        assertNull(slider.getAudioView());
        // Scrolling is not forbidden by default; the setter then turns the flag on.
        assertFalse(slider.isForbitScroll());
        slider.setForbitScroll(true);
        assertTrue(slider.isForbitScroll());
    }

    /** The smallest concrete slider: every abstract member does nothing. */
    static class Slider extends SliderImageViewBase {
        Slider(Context context) { super(context); }
        public void initViewPagerScroll() { }
        public void initTitleLayout() { }
        public void initPageIndicator() { }
        public void initModuleData() { }
        public void setTitlelayoutBackground(int color) { }
        public void setShowTitle(boolean show) { }
        public void setPageStart(Context context) { }
        public void setPageStop() { }
        public void setScollTime(int times) { }
        /**
         * These fixed answers keep Slider free of state; the test reads none of these values
         * itself.
         */
        public int getCurrentPos() { return 0; }
        public void setImages(int selpos, LoadImageCallback callback) { }
        public void setSliderData(List<SliderDataBean> sliderData, List<SliderDataBean> newSliderData) { }
        public List<SliderDataBean> getSliderData() { return null; }
        public void initBaseView() { }
        public void setHeadItems(List items) { }
        public void setTitles(List<String> titles) { }
        public List<String> getTitles() { return null; }
        public void changPinctureText() { }
        public void setPageIndicator(int pos) { }
        public ViewPager getPager() { return null; }
        public void setPageSelectListener(OnPageSelectListener pageSelectListener) { }
        public void destoryView() { }
        public void show(Context context) { }
        public void removeItemImage(View pos) { }
    }
}
