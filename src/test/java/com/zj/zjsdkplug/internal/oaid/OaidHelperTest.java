package com.zj.zjsdkplug.internal.oaid;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import com.zj.zjsdkplug.internal.app.AppContext;
import com.zj.zjsdkplug.internal.config.AdConfigProvider;
import com.zj.zjsdkplug.internal.privacy.DeviceInfo.SdkConsentProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowSystemProperties;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class OaidHelperTest {

    /** A vendor id provider: answers any query with one "value" row, "oaid-" + its authority. */
    public static class IdProvider extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] p, String s, String[] args, String o) {
            MatrixCursor cursor = new MatrixCursor(new String[]{"value"});
            cursor.addRow(new Object[]{"oaid-" + uri.getAuthority()});
            return cursor;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues v) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    Application app = RuntimeEnvironment.getApplication();
    AdConfigProvider.AdConfig privacy = new AdConfigProvider.AdConfig();

    @Before
    public void setUp() {
        AppContext.getInstance().init(app, "a", "m", false, null);
        AdConfigProvider.getInstance().adConfig = privacy;
    }

    String load() throws InterruptedException {
        OaidHelper.loading = false;
        OaidHelper.msaClassMissing = false;
        SdkConsentProvider.getInstance().oaid = null;
        OaidHelper.loadOaid(app);
        for (int i = 0; i < 500 && OaidHelper.loading; i++) Thread.sleep(10);
        assertFalse(OaidHelper.loading);
        return SdkConsentProvider.getInstance().oaid;
    }

    /** The helper picked by the ROM reads the vendor's provider; its OAID lands in SdkConsentProvider. */
    @Test
    public void vendorProviderOaidIsSaved() throws Exception {
        ShadowBuild.setManufacturer("vivo");
        assertEquals("msa-oaid", load()); // vivo without the identifier-id property: unsupported, so the MSA SDK
        assertFalse(OaidHelper.msaClassMissing);
        ShadowSystemProperties.override("persist.sys.identifierid.supported", "1");
        Robolectric.setupContentProvider(IdProvider.class, "com.vivo.vms.IdProvider");
        assertEquals("oaid-com.vivo.vms.IdProvider", load());
        assertEquals("oaid-com.vivo.vms.IdProvider", app.getSharedPreferences("ZJ_DEVICE", 0).getString("oaid", null));

        ShadowBuild.setManufacturer("Meizu");
        Robolectric.setupContentProvider(IdProvider.class, "com.meizu.flyme.openidsdk");
        assertEquals("oaid-com.meizu.flyme.openidsdk", load());
    }

    /** OAID switched off: the host's cached value, nothing for "FORBIDDEN", else the all-zero id. */
    @Test
    public void disabledOaidStoresCacheOrZeros() throws Exception {
        privacy.oaid = false;
        privacy.oaidCache = "cached-oaid";
        assertEquals("cached-oaid", load());
        privacy.oaidCache = "FORBIDDEN";
        assertNull(load());
        privacy.oaidCache = null;
        assertEquals("00000000-0000-0000-0000-000000000000", load());
    }
}
