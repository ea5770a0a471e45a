/*
 * Checks that a ListVideoBean sent through an Android Parcel comes back with every field it was
 * given, its nested IndexPicBean included, and that a null picture comes back as null. Robolectric
 * supplies a working Parcel on the JVM, and roundTrip does each write and read.
 */
package com.zenbefen.android.factory.bean;

import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class ListVideoBeanTest {

    @Test
    public void survivesAParcelRoundTripWithItsIndexPicture() {
        ListVideoBean bean = new ListVideoBean();
        bean.setUrl("http://v/1.mp4");
        bean.setPosition(3);
        bean.setTitle("title");
        bean.setColumnName("column");
        bean.setVideoId("v1");
        bean.setId("11");
        bean.setContent_fromid("12");
        bean.setColumn_id("13");
        bean.setBundle_id("news");
        bean.setCurrentPercent("50");
        bean.setPeriocal("2");
        bean.setModule_id("vod");
        IndexPicBean pic = new IndexPicBean();
        pic.setHost("http://img/");
        pic.setDir("d/");
        pic.setFilepath("2024/");
        pic.setFilename("a.jpg");
        bean.setIndexPicBean(pic);
        bean.setOutlink("http://out");
        bean.setPublish_time("1700000000");
        bean.setAuthor("author");
        bean.setSite_id("1");
        bean.setContent_url("http://c/11.html");
        bean.setBrief("brief");
        // All plain fields are joined with single spaces into one string, so a failing assertion
        // shows every value side by side rather than stopping at the first mismatch.
        ListVideoBean back = roundTrip(bean);
        assertEquals("http://v/1.mp4 3 title column v1 11 12 13 news 50 2 vod http://out 1700000000 author 1",
                back.getUrl() + " " + back.getPosition() + " " + back.getTitle() + " " + back.getColumnName() + " "
                        + back.getVideoId() + " " + back.getId() + " " + back.getContent_fromid() + " "
                        + back.getColumn_id() + " " + back.getBundle_id() + " " + back.getCurrentPercent() + " "
                        + back.getPeriocal() + " " + back.getModule_id() + " " + back.getOutlink() + " "
                        + back.getPublish_time() + " " + back.getAuthor() + " " + back.getSite_id());
        assertEquals("http://c/11.html brief", back.getContent_url() + " " + back.getBrief());
        IndexPicBean picBack = back.getIndexPicBean();
        assertEquals("http://img/ d/ 2024/ a.jpg", picBack.getHost() + " " + picBack.getDir() + " "
                + picBack.getFilepath() + " " + picBack.getFilename());
        // The same bean is sent again with only the picture cleared, covering the null case of the
        // nested object; roundTrip's marker check also proves the reads stay aligned when the
        // picture is absent.
        bean.setIndexPicBean(null);
        assertNull(roundTrip(bean).getIndexPicBean());
    }

    /** Writes the bean and a marker after it; the marker proves the reads stayed in step. */
    private static ListVideoBean roundTrip(ListVideoBean bean) {
        // A pooled Parcel; recycle below hands it back, so nothing may touch it after that.
        Parcel parcel = Parcel.obtain();
        parcel.writeParcelable(bean, 0);
        parcel.writeInt(42);
        // Rewinds to the start, otherwise the reads would begin after the written data.
        parcel.setDataPosition(0);
        // The class loader lets readParcelable resolve the bean's class by name.
        ListVideoBean back = parcel.readParcelable(ListVideoBean.class.getClassLoader());
        assertEquals(42, parcel.readInt());
        parcel.recycle();
        return back;
    }
}
