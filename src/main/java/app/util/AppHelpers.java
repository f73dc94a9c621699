/*
 * Gathers unrelated static helpers: database lookups, HTML and string formatting, asset and
 * expansion-file paths, image-gallery launching, camera rotation math, shared executors, search
 * and size arithmetic, and a field-tagged Parcel encoding. The database helpers fetch the
 * DatabaseHelper from the AppContainer singleton and turn an SQLException into a fallback value
 * (-1, an empty string, false, or a "kind:id" label). Each Parcel writer brackets its payload with
 * beginParcelHeader and finishParcelHeader, which reserve and then patch a length word, so the two
 * calls must always be paired around exactly one payload. The three executor getters lazily create
 * instances held in other classes' static fields and then reuse them. Instances serve as a Gson
 * map factory, an OkHttp DNS resolver and push observer, and a Glide lifecycle that is always
 * started.
 */
package app.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.Surface;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.belbeza.lucid.mobile.app.database.DatabaseHelper;
import com.belbeza.lucid.mobile.app.ui.ImageGalleryActivity;
import com.belbeza.lucid.mobile.core.model.Entity;
import com.belbeza.lucid.mobile.core.model.State;
import com.belbeza.mobile.ricedoctor_assam_en.R;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.LifecycleListener;
import com.google.android.material.internal.ViewUtils;
import com.google.android.material.shape.CornerFamily;
import com.google.android.material.shape.CornerTreatment;
import com.google.android.material.shape.CutCornerTreatment;
import com.google.android.material.shape.MaterialShapeDrawable;
import com.google.android.material.shape.RoundedCornerTreatment;
import com.google.gson.internal.ConstructorConstructor;
import com.google.gson.internal.ObjectConstructor;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.io.StringReader;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Vector;
import java.util.concurrent.ConcurrentSkipListMap;
import java.util.concurrent.Executor;
import java.util.concurrent.ScheduledExecutorService;
import java.util.regex.Pattern;

import okhttp3.Dns;
import okhttp3.internal.http2.ErrorCode;
import okhttp3.internal.http2.Header;
import okhttp3.internal.http2.PushObserver;
import okio.BufferedSource;

import androidx.camera.core.impl.utils.executor.DirectExecutor;
import androidx.camera.core.impl.utils.executor.HandlerScheduledExecutorService;
import androidx.camera.core.impl.utils.executor.IoExecutor;
import androidx.camera.core.Logger;
import androidx.camera.core.impl.utils.executor.MainThreadExecutor;
import com.android.vending.expansion.zipfile.ZipResourceFile;
import utils.AppUtils;
import checks.InputChecks;
import core.AppContainer;
import kotlin.ExceptionsKt;
import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.CoroutineExceptionHandler;
import kotlinx.coroutines.CoroutineExceptionHandlerImplKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.internal.Symbol;
import app.navigation.ActivityLauncher;
import logging.AppLog;
import app.data.SelectionStore;

public class AppHelpers implements ObjectConstructor<Object>, Dns, Lifecycle, PushObserver {

    public static Thread thread;
    /**
     * Arrays of attribute IDs grouped per view or element type; the position of each ID in its
     * array is its index, so reordering an array changes which slot each attribute occupies.
     */
    public static final int[] ATTRS_INTENT_FILTER = {android.R.attr.name, R.attr.action, R.attr.data,
            R.attr.dataPattern, R.attr.targetPackage};
    public static final int[] ATTRS_NAV_GRAPH = {R.attr.navGraph};
    public static final int[] ATTRS_GRAPH = {R.attr.graph};
    /**
     * A Symbol used as a sentinel that callers compare by identity, so it can never be mistaken
     * for a real value.
     */
    public static final Object CONDITION_FALSE = new Symbol("CONDITION_FALSE");
    /**
     * Shared zero-length arrays; they have no elements to modify, so one instance can be handed
     * out wherever an empty array is needed.
     */
    public static final int[] EMPTY_INT_ARRAY = new int[0];
    public static final long[] EMPTY_LONG_ARRAY = new long[0];
    public static final Object[] EMPTY_OBJECT_ARRAY = new Object[0];
    public static final int[] ATTRS_NAME_ID_TAG = {android.R.attr.name, android.R.attr.id, android.R.attr.tag};
    public static final int[] ATTRS_NAME_TAG = {android.R.attr.name, android.R.attr.tag};
    public static final int[] ATTRS_GRID_LAYOUT = {R.attr.alignmentMode, R.attr.columnCount,
            R.attr.columnOrderPreserved, R.attr.orientation, R.attr.rowCount, R.attr.rowOrderPreserved,
            R.attr.useDefaultMargins};
    public static final int[] ATTRS_LAYOUT_PARAMS = {android.R.attr.layout_width, android.R.attr.layout_height,
            android.R.attr.layout_margin, android.R.attr.layout_marginLeft, android.R.attr.layout_marginTop,
            android.R.attr.layout_marginRight, android.R.attr.layout_marginBottom, R.attr.layout_column,
            R.attr.layout_columnSpan, R.attr.layout_columnWeight, R.attr.layout_gravity, R.attr.layout_row,
            R.attr.layout_rowSpan, R.attr.layout_rowWeight};

    public AppHelpers()
    {
    }

    /**
     * The factory argument is ignored, so this behaves exactly like the no-argument constructor.
     */
    public AppHelpers(ConstructorConstructor factory)
    {
    }

    /**
     * Passes the exception to the CoroutineExceptionHandler stored in the context when there is
     * one. Otherwise, or when that handler itself throws, it falls back to
     * handleCoroutineExceptionImpl so the exception is never lost.
     */
    public static final void handleCoroutineException(CoroutineContext context, Throwable exception) {
        try {
            CoroutineExceptionHandler handler = context.get(CoroutineExceptionHandler.Key);
            if (handler != null) {
                handler.handleException(context, exception);
                return;
            }
        } catch (Throwable throwable) {
            // If the handler rethrew the very same exception, wrapping it would mean adding it as
            // suppressed to a wrapper that it causes. Only a different throwable is wrapped, and
            // the original is kept as a suppressed exception.
            if (exception != throwable) {
                RuntimeException ex = new RuntimeException("Exception while trying to handle coroutine exception", throwable);
                ExceptionsKt.addSuppressed(ex, exception);
                exception = ex;
            }
            CoroutineExceptionHandlerImplKt.handleCoroutineExceptionImpl(context, exception);
            return;
        }
        CoroutineExceptionHandlerImplKt.handleCoroutineExceptionImpl(context, exception);
    }

    public static boolean isParagraphHtml(String html) {
        if (html == null) {
            return false;
        }

        // Lower-casing and trimming make "  <P>Hi</P> " count as a paragraph; an inner "</p><p>"
        // pair does not change the result.
        String formattedText = html.toLowerCase().trim();

        // 检查是否以 <p> 开头且以 </p> 结尾
        return formattedText.startsWith("<p>") && formattedText.endsWith("</p>");
    }

    public static String htmlToPlainText(String html) {
        // A null input is returned as null. Otherwise the result is built from the first <p>
        // element found, or from the whole text when there is none.
        if (html != null) {
            String trimmed = html.trim();
            // 逐个读取并处理标记，直到文档结束
            org.jsoup.nodes.Document document = org.jsoup.Jsoup.parse(trimmed);
            Objects.requireNonNull(document);

            // 查询第一个 <p> 元素
            org.jsoup.nodes.Element firstP = document.selectFirst("p");
            // The jsoup text() result drops the tags, so "<div>a</div><p>b <b>c</b></p>" gives "b
            // c".
            html = firstP != null ? firstP.text() : document.text();
        }
        return html;
    }

    public static boolean isAssetUrl(String url) {
        return url != null && url.startsWith("file:///android_asset/");
    }

    /**
     * Converts the text to styled spans only when it is non-empty and InputChecks.HTML_PATTERN
     * finds a match; anything else is set unchanged as plain text, and a null text is passed
     * straight to setText.
     */
    public static void setHtmlText(TextView textView, String text) {
        Pattern htmlPattern = InputChecks.HTML_PATTERN;

        CharSequence displayText = text;

        // 检查文本是否包含 HTML 标签
        if (InputChecks.isNotEmpty(text) && htmlPattern.matcher(text).find()) {
            android.text.Spanned htmlSpanned;
            // FROM_HTML_MODE_COMPACT exists only from API 24, so older devices use the
            // single-argument fromHtml.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                htmlSpanned = Html.fromHtml(text, Html.FROM_HTML_MODE_COMPACT);
            } else {
                //noinspection deprecation
                htmlSpanned = Html.fromHtml(text);
            }
            // This cast succeeds only when the returned Spanned really is a
            // SpannableStringBuilder; any other type throws ClassCastException.
            displayText = (SpannableStringBuilder) htmlSpanned;
        }

        textView.setText(displayText);
    }

    /**
     * Double-checked lazy creation: the first null check skips the lock once the instance exists,
     * and the second, under the class lock, stops two threads from both creating one.
     */
    public static Executor getDefaultExecutor() {
        if (DirectExecutor.instance == null) {
            synchronized (DirectExecutor.class) {
                if (DirectExecutor.instance == null) {
                    DirectExecutor.instance = new DirectExecutor();
                }
            }
        }
        return DirectExecutor.instance;
    }

    /**
     * Type 1, 2 or 3 selects feature, state or entity images and the matching gallery-mode integer
     * resource. Any other type leaves the list empty and the mode at -1, so the call only logs a
     * warning.
     */
    public static void showImageGallery(Context context, byte type, int itemId) {
        ArrayList images = new ArrayList<>();
        int mode = -1;
        switch (type) {
            case 1: // FEATURE
                images.addAll(ActivityLauncher.getFeatureImages(itemId));
                mode = context.getResources().getInteger(R.integer.feature_image_gallery_mode);
                break;
            case 2: // STATE
                images.addAll(ActivityLauncher.getStateImages(itemId));
                mode = context.getResources().getInteger(R.integer.state_image_gallery_mode);
                break;
            case 3: // ENTITY
                images.addAll(ActivityLauncher.getEntityImages(itemId));
                mode = context.getResources().getInteger(R.integer.entity_image_gallery_mode);
                break;
        }

        if (AppUtils.isEmpty(images)) {
            AppLog.w("no images found for item %d:%d", type, itemId);
        } else {
            // The gallery always opens at the first image, index 0.
            AppHelpers.startImageGallery(context, lists.ListUtils.toArrayList(images), mode, 0);
        }
    }

    /**
     * The extra keys "_gallery_images", "_gallery_mode" and "_gallery_index" are what
     * ImageGalleryActivity receives, so renaming one here breaks that handoff.
     */
    public static void startImageGallery(Context context, ArrayList images, int mode, int index) {
        Intent intent = new Intent(context, ImageGalleryActivity.class);
        intent.putParcelableArrayListExtra("_gallery_images", images);
        intent.putExtra("_gallery_mode", mode);
        intent.putExtra("_gallery_index", index);
        context.startActivity(intent);
    }

    public static Executor getIoExecutor() {
        if (IoExecutor.instance == null) {
            synchronized (IoExecutor.class) {
                if (IoExecutor.instance == null) {
                    IoExecutor.instance = new IoExecutor();
                }
            }
        }
        return IoExecutor.instance;
    }

    /**
     * Treats the path as valid when the application's AssetManager can open it, and closes the
     * stream at once. Any IOException, including a missing asset, gives false.
     */
    public static boolean isAssetPathValid(String path) {
        AppLog.d("isAssetPathValid: %s", path);
        InputStream inputStream;
        try {
            inputStream = AppContainer.getAppContext().getAssets().open(path);
        } catch (IOException e) {
            return false;
        }
        boolean valid = inputStream != null;
        if (inputStream != null) {
            try {
                inputStream.close();
            } catch (IOException e) {
                // ignore
            }
        }
        return valid;
    }

    /**
     * Compares bytesLimit bytes (a count, not an end index) starting at segment[pos] and
     * bytes[bytesOffset]. A count of zero gives true, and an index past either array's end throws
     * ArrayIndexOutOfBoundsException.
     */
    public static final boolean rangeEquals(byte[] segment, int pos, byte[] bytes, int bytesOffset, int bytesLimit) {
        Intrinsics.checkNotNullParameter(segment, "a");
        for (int i = 0; i < bytesLimit; i++) {
            if (segment[i + pos] != bytes[i + bytesOffset]) {
                return false;
            }
        }
        return true;
    }

    public static boolean hasPermissions(Context ctx, String[] permissions) {
        // Returns false at the first permission that is not granted. An empty array yields true.
        for (String p : permissions) {
            if (ContextCompat.checkSelfPermission(ctx, p) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static boolean isFeatureFlagSet(int flag) {
        // The flag is read from the featureFlags of the shared SelectionStore returned by
        // getDataStore.
        return getDataStore().featureFlags.get(flag);
    }

    /**
     * On SQLException the name falls back to a label built from the id, for example "feature:12"
     * for id 12.
     */
    public static String getFeatureName2(int featureId) {
        try {
            return AppUtils.getDatabaseHelper().getFeatureDao().getFeatureName(featureId);
        } catch (SQLException e) {
            return "feature:" + featureId;
        }
    }

    /**
     * Masking with 0xf after the shift removes sign extension. For b = (byte) 0xAB, which is -85,
     * the high nibble is 10 and the low nibble 11, so HEX_DIGITS[10] and HEX_DIGITS[11] are
     * joined.
     */
    public static final String byteToHex(byte b) {
        char[] chars = new char[2];
        char[] digits = AppUtils.HEX_DIGITS;
        chars[0] = digits[(b >> 4) & 0xf];
        chars[1] = digits[b & 0xf];
        return new String(chars);
    }

    /**
     * Returns -1 when the lookup throws SQLException.
     */
    public static int getFeatureGroupId(int featureId) {
        try {
            // 让 catch (SQLException) 能够通过编译
            if (false) {
                throw (SQLException) null;
            }
            return getDatabaseHelper().getFeatureDao().getGroupId(featureId);
        } catch (SQLException e) {
            return -1;
        }
    }

    /**
     * Title-cases only the first char and copies the rest unchanged, so "rice blast" becomes "Rice
     * blast". Null or empty input gives "".
     */
    public static String capitalizeFirst(CharSequence input) {
        if (input != null) {
            int len = input.length();
            if (len != 0) {
                StringBuilder builder = new StringBuilder(len);

                char firstChar = input.charAt(0);
                char titleChar = Character.toTitleCase(firstChar);
                builder.append(titleChar);

                if (len > 1) {
                    CharSequence restOfString = input.subSequence(1, len);

                    builder.append(restOfString);
                }

                return builder.toString();
            }
        }

        String empty = "";
        return empty;
    }

    public static boolean isStateFlagSet(int flag) {
        return getDataStore().stateFlags.get(flag);
    }

    /**
     * On SQLException the name falls back to "state:" followed by the id.
     */
    public static String getStateName2(int stateId) {
        try {
            return AppUtils.getDatabaseHelper().getStateDao().getStateName(stateId);
        } catch (SQLException e) {
            return "state:" + stateId;
        }
    }

    /**
     * Looks in the OBB directory for the main and patch expansion files. A version of zero or less
     * skips that file, and a name that does not resolve to an existing regular file is ignored.
     */
    public static ZipResourceFile getExpansionFiles(Context context, int mainVersion, int patchVersion) {
        List<String> expansionFiles = new Vector<>(2);
        File obbDir = context.getObbDir();

        // A missing OBB directory leaves the list empty, so the method returns null.
        if (obbDir.exists()) {
            if (mainVersion > 0) {
                String main = obbDir + File.separator +
                        getExpansionFileName(context, true, mainVersion);
                if (new File(main).isFile()) {
                    expansionFiles.add(main);
                }
            }

            if (patchVersion > 0) {
                String patch = obbDir + File.separator +
                        getExpansionFileName(context, false, patchVersion);
                if (new File(patch).isFile()) {
                    expansionFiles.add(patch);
                }
            }
        }

        // 将 List 转换为 String[] 数组
        String[] expansionFileArray = new String[expansionFiles.size()];
        expansionFiles.toArray(expansionFileArray);

        // 处理空文件列表的情况
        if (expansionFileArray.length == 0) {
            return null;
        }

        // The first path found is the base archive. If only the patch exists, it is opened on its
        // own here as the base.
        ZipResourceFile expansionZip = new ZipResourceFile(expansionFileArray[0]);

        // 设置补丁文件（如果存在）
        if (expansionFileArray.length > 1) {
            expansionZip.patchFile = expansionFileArray[1];
            expansionZip.addPatchFile(expansionZip.patchFile);
        }

        return expansionZip;
    }

    /**
     * Returns the smallest value of the form 2^i - 12, with i from 4 to 31, that is not below
     * size. For size 30 the candidates are 4, 20 and 52, so the result is 52. If no candidate
     * fits, size is returned unchanged.
     */
    public static int roundUpToAllocationSize(int size) {
        for (int i = 4; i < 32; i++) {
            int allocationSize = (1 << i) - 12;
            if (size <= allocationSize) {
                return allocationSize;
            }
        }

        // We can't find a rounded allocation size.
        return size;
    }

    /**
     * Scales by 4 bytes per element, rounds, and scales back. For 5 ints, 20 bytes already fit the
     * 20 step, so the result is 5; for 6 ints, 24 rounds to 52, giving 13.
     */
    public static int roundUpToFourByteSize(int size) {
        return roundUpToAllocationSize(size * 4) / 4;
    }

    public static int roundUpToEightByteSize(int size) {
        return roundUpToAllocationSize(size * 8) / 8;
    }

    /**
     * For opposite-facing cameras the rotations are subtracted, and adding 360 keeps the value
     * non-negative: source 90 and dest 270 give (90 - 270 + 360) % 360 = 180. Otherwise they add:
     * 90 + 270 = 360, which gives 0.
     */
    public static int getRelativeImageRotation(
            int destRotationDegrees,
            int sourceRotationDegrees,
            boolean isOppositeFacing) {
        int result = isOppositeFacing
                ? (sourceRotationDegrees - destRotationDegrees + 360) % 360
                : (sourceRotationDegrees + destRotationDegrees) % 360;
        if (Logger.isDebugEnabled("CameraOrientationUtil")) Logger.d("CameraOrientationUtil", String
                .format("getRelativeImageRotation: destRotationDegrees=%s, "
                                + "sourceRotationDegrees=%s, isOppositeFacing=%s, result=%s",
                        destRotationDegrees, sourceRotationDegrees, isOppositeFacing, result));
        return result;
    }

    /**
     * ROUNDED and any unknown value give a RoundedCornerTreatment. Only CUT gives a
     * CutCornerTreatment.
     */
    public static CornerTreatment createCornerTreatment(int cornerFamily) {
        switch (cornerFamily) {
            case CornerFamily.ROUNDED:
                return new RoundedCornerTreatment();
            case CornerFamily.CUT:
                return new CutCornerTreatment();
            default:
                return new RoundedCornerTreatment();
        }
    }

    /**
     * Maps the four Surface rotation constants to degrees; any other value throws
     * IllegalArgumentException rather than guessing a rotation.
     */
    public static int surfaceRotationToDegrees(int rotation) {
        switch (rotation) {
            case Surface.ROTATION_0: {
                return 0;
            }
            case Surface.ROTATION_90: {
                return 90;
            }
            case Surface.ROTATION_180: {
                return 180;
            }
            case Surface.ROTATION_270: {
                return 270;
            }
            default: {
                throw new IllegalArgumentException(
                        "Unsupported surface rotation: " + rotation);
            }
        }
    }

    /**
     * Only a DialogFragment with that tag is dismissed; a missing tag or a fragment of any other
     * type is left alone.
     */
    public static void dismissDialog(androidx.fragment.app.FragmentManager fragmentManager, String tag) {
        androidx.fragment.app.Fragment fragment = fragmentManager.findFragmentByTag(tag);
        if (fragment != null && fragment instanceof androidx.fragment.app.DialogFragment) {
            androidx.fragment.app.DialogFragment f = (androidx.fragment.app.DialogFragment) fragment;
            f.dismiss();
        }
    }

    /**
     * Strips every character that is neither a word character nor whitespace, turns each
     * whitespace character into "_" separately, and lower-cases. "Leaf Blast (early)" becomes
     * "leaf_blast_early", while "a  b" becomes "a__b". Null stays null.
     */
    public static String toSlug(String input) {
        return (input != null ? input.replaceAll("[^\\w\\s]", "").replaceAll("[\\s]", "_").toLowerCase() : input);
    }

    /**
     * Gets the same value as getFeatureId, but through AppUtils.getDatabaseHelper instead of this
     * class's getDatabaseHelper; both return -1 on SQLException.
     */
    public static int getFeatureId2(int stateId) {
        try {
            return AppUtils.getDatabaseHelper().getStateDao().getFeatureId(stateId);
        } catch (SQLException e) {
            return -1;
        }
    }

    public static int getFeatureId(int stateId) {
        try {
            return getDatabaseHelper().getStateDao().getFeatureId(stateId);
        } catch (SQLException e) {
            return -1;
        }
    }

    public static void setElevation(View view, float elevation) {
        MaterialShapeDrawable background = null;
        Drawable bg = view.getBackground();
        if (bg instanceof MaterialShapeDrawable) {
            background = (MaterialShapeDrawable) bg;
        }

        // Nothing happens unless the background is a MaterialShapeDrawable, and it updates only
        // when the value actually changes.
        if (background != null) {
            background.setElevation(elevation);
        }
    }

    public static void setParentAbsoluteElevation(View shapeView, MaterialShapeDrawable shapeDrawable) {
        boolean elevationOverlayEnabled = shapeDrawable.isElevationOverlayEnabled();
        // Acts only when the drawable's elevation overlay is enabled.
        if (elevationOverlayEnabled) {
            float parentAbsoluteElevation =
                    ViewUtils.getParentAbsoluteElevation(shapeView);
            shapeDrawable.setParentAbsoluteElevation(parentAbsoluteElevation);
        }
    }

    /**
     * On SQLException the name falls back to "subset:" followed by the id.
     */
    public static String getSubsetName2(int subsetId) {
        try {
            return AppUtils.getDatabaseHelper().getSubsetDao().getSubsetName(subsetId);
        } catch (SQLException e) {
            return "subset:" + subsetId;
        }
    }

    /**
     * Returns the thumbnail path only when the state reports it has one, and "" in every other
     * case, including on SQLException.
     */
    public static String getStateThumbnailPath(int stateId) {
        try {
            // 让 catch (SQLException) 能够通过编译
            if (false) {
                throw (SQLException) null;
            }
            State state = getDatabaseHelper().getStateDao().getState(stateId);
            if (state.getHasThumbnail()) {
                return state.getThumbnailPath();
            }
        } catch (SQLException e) {
            // pass
        }
        return "";
    }

    /**
     * When bit value 2 of flags is set, an 8192-byte buffer is used and arraySize is ignored.
     * Neither stream is closed here, so that stays with the caller.
     */
    public static long copyStream(InputStream from, OutputStream to, int arraySize, int flags) throws IOException {
        int bufferSize = (flags & 2) != 0 ? 8192 : arraySize;
        byte[] buffer = new byte[bufferSize];
        long total = 0;
        int count = from.read(buffer);

        // A read of -1 marks end of stream. Each non-negative count is written and added to total,
        // so the result is the number of bytes copied.
        while (count >= 0) {
            to.write(buffer, 0, count);
            total += count;
            count = from.read(buffer);
        }

        return total;
    }

    public static String toAssetUrl(String assetPath) {
        return "file:///android_asset/".concat(assetPath);
    }

    public static String toAssetPath(String assetUrl) {
        return isAssetUrl(assetUrl)
                ? assetUrl.substring(22).split("[?#]")[0]
                : assetUrl;
    }

    /**
     * The helper belongs to the AppContainer singleton, so every database lookup in this class
     * shares one instance.
     */
    public static DatabaseHelper getDatabaseHelper() {
        DatabaseHelper db = AppContainer.getInstance().getDatabaseHelper();
        return db;
    }

    /**
     * A null value writes nothing, or, with withNull, only the bare fieldId; its high 16 bits are
     * zero, which encodes a zero-length field. A non-null value is written between a begin/finish
     * header pair.
     */
    public static void writeParcelable(Parcel parcel, int fieldId, android.os.Parcelable value, int flags, boolean withNull) {
        if (value == null) {
            if (withNull) {
                parcel.writeInt(fieldId);
            }
            return;
        }

        int startPos = beginParcelHeader(parcel, fieldId);

        // 调用该对象自身的 Parcelable 写入
        value.writeToParcel(parcel, flags);

        finishParcelHeader(parcel, startPos);
    }

    /**
     * Layout: header, element count, then for each element either 0 for null or the
     * length-prefixed form written by writeParcelableElement. The header's length covers the count
     * and all elements.
     */
    public static void writeParcelableArray(Parcel parcel, int fieldId, android.os.Parcelable[] values, int flags, boolean withNull) {
        if (values == null) {
            if (withNull) {
                parcel.writeInt(fieldId);
            }
            return;
        }

        int startPos = beginParcelHeader(parcel, fieldId);
        int length = values.length;
        parcel.writeInt(length);

        for (int i = 0; i < length; i++) {
            android.os.Parcelable item = values[i];

            if (item == null) {
                parcel.writeInt(0);
            } else {
                writeParcelableElement(parcel, item, flags);
            }
        }

        finishParcelHeader(parcel, startPos);
    }

    /**
     * Each element is cast to Parcelable, so a list holding any other type throws
     * ClassCastException partway through the write. Elements are always written with flags 0.
     */
    public static void writeParcelableList(Parcel parcel, int fieldId, List values, boolean withNull) {
        if (values == null) {
            if (withNull) {
                parcel.writeInt(fieldId);
            }
            return;
        }

        int startPos = beginParcelHeader(parcel, fieldId);
        int length = values.size();
        parcel.writeInt(length);

        for (int i = 0; i < length; i++) {
            android.os.Parcelable item = (android.os.Parcelable) values.get(i);

            if (item == null) {
                parcel.writeInt(0);
            } else {
                // flags 固定为 0
                writeParcelableElement(parcel, item, 0);
            }
        }

        finishParcelHeader(parcel, startPos);
    }

    /**
     * Writes a placeholder int, the element's own data, then goes back to replace the placeholder
     * with the byte length of that data. For an element that writes 12 bytes, the sequence is 12
     * followed by those 12 bytes, and the position is left just after them.
     */
    public static void writeParcelableElement(Parcel parcel, android.os.Parcelable item, int flags) {
        int startOffset = parcel.dataPosition();
        parcel.writeInt(1);        // 占位符，稍后写入长度

        int parcelableStart = parcel.dataPosition();
        item.writeToParcel(parcel, flags);

        int parcelableEnd = parcel.dataPosition();

        // 回跳：将长度数值写入之前占位符的位置
        parcel.setDataPosition(startOffset);
        parcel.writeInt(parcelableEnd - parcelableStart);

        // 跳回数据末尾，准备写下一个元素
        parcel.setDataPosition(parcelableEnd);
    }

    /**
     * Uses the same null handling and length-patched header as writeParcelable, with the payload
     * written by Parcel.writeString.
     */
    public static void writeStringValue(Parcel parcel, int fieldId, String value, boolean withNull) {
        if (value == null) {
            if (withNull) {
                parcel.writeInt(fieldId);
            }
            return;
        }

        int startPos = beginParcelHeader(parcel, fieldId);

        parcel.writeString(value);

        finishParcelHeader(parcel, startPos);
    }

    /**
     * A float always takes 4 bytes, so the size goes directly in the header's high 16 bits and no
     * separate length word is reserved. fieldId must fit in the low 16 bits, or it would corrupt
     * that size.
     */
    public static void writeFloatOpt(Parcel parcel, int fieldId, Float value, boolean withNull) {
        if (value == null) {
            if (withNull) {
                parcel.writeInt(fieldId);
            }
            return;
        }

        // 头部的高 16 位为数据长度 4 字节
        parcel.writeInt(fieldId | 0x40000);

        parcel.writeFloat(value);
    }

    /**
     * Uses the same null handling and length-patched header as writeParcelable, with a strong
     * binder reference as the payload.
     */
    public static void writeBinder(Parcel parcel, int fieldId, IBinder value, boolean withNull) {
        if (value == null) {
            if (withNull) {
                parcel.writeInt(fieldId);
            }
            return;
        }

        int startPos = beginParcelHeader(parcel, fieldId);

        parcel.writeStrongBinder(value);

        finishParcelHeader(parcel, startPos);
    }

    /**
     * Setting the high 16 bits to 0xffff marks a header whose length follows in a separate int.
     * The 0 written next is a placeholder for that length, which finishParcelHeader fills in. The
     * returned position is where the payload starts.
     */
    public static int beginParcelHeader(Parcel parcel, int fieldId) {

        parcel.writeInt(fieldId | 0xffff0000);

        parcel.writeInt(0);

        int dataStart = parcel.dataPosition();

        return dataStart;
    }

    /**
     * Patches the placeholder 4 bytes before startPos with the payload size, then returns to the
     * end. A payload started at 8 and ending at 20 writes 12 at offset 4 and leaves the position
     * at 20, ready for the next field.
     */
    public static void finishParcelHeader(Parcel parcel, int startPos) {
        int endPos = parcel.dataPosition();

        int dataSize = endPos - startPos;

        // 跳转到开始位置前的 4 个字节写入长度
        parcel.setDataPosition(startPos - 4);
        parcel.writeInt(dataSize);

        // 恢复到数据末尾
        parcel.setDataPosition(endPos);
    }

    /**
     * On SQLException the name falls back to "entity:" followed by the id.
     */
    public static String getEntityName2(int entityId) {
        try {
            return AppUtils.getDatabaseHelper().getEntityDao().getEntityName(entityId);
        } catch (SQLException e) {
            return "entity:" + entityId;
        }
    }

    /**
     * When several entities share the fact-sheet path, a warning is logged and the first id
     * returned. No match or an SQLException gives -1.
     */
    public static int getEntityIdByFactSheetPath(String factsheetPath) {
        try {
            List<Integer> ids = AppUtils.getDatabaseHelper().getEntityDao()
                    .getEntityIdsByFactSheetPath(factsheetPath);

            if (AppUtils.isNotEmpty(ids)) {
                if (ids.size() > 1) {
                    AppLog.w("multiple entities with factsheet path: %s ", factsheetPath);
                }
                return ids.get(0);
            }
        } catch (SQLException e) {
            // pass
        }
        return -1;
    }

    public static SelectionStore getDataStore() {
        return AppContainer.getInstance().getSelectionStore();
    }

    /**
     * False both when the state has no images and when the lookup throws SQLException.
     */
    public static boolean stateHasImages(int stateId) {
        try {
            // 让 catch (SQLException) 能够通过编译
            if (false) {
                throw (SQLException) null;
            }
            State state = getDatabaseHelper().getStateDao().getState(stateId);
            return state.getHasImages();
        } catch (SQLException e) {
            // pass
        }
        return false;
    }

    /**
     * Tasks go to a Handler on the main Looper, so work submitted here, scheduled or not, runs on
     * the main thread. Creation uses the same double-checked locking as getDefaultExecutor.
     */
    public static ScheduledExecutorService getMainScheduledExecutor() {
        if (MainThreadExecutor.instance == null) {
            synchronized (MainThreadExecutor.class) {
                if (MainThreadExecutor.instance == null) {
                    MainThreadExecutor.instance = new HandlerScheduledExecutorService(new Handler(Looper.getMainLooper()));
                }
            }
        }
        return MainThreadExecutor.instance;
    }

    /**
     * Returns the fact-sheet path only when the state reports it has one, otherwise "", including
     * on SQLException.
     */
    public static String getStateFactSheetPath(int stateId) {
        try {
            // 让 catch (SQLException) 能够通过编译
            if (false) {
                throw (SQLException) null;
            }
            State state = getDatabaseHelper().getStateDao().getState(stateId);
            if (state.getHasFactSheet()) {
                return state.getFactSheetPath();
            }
        } catch (SQLException e) {
            // pass
        }
        return "";
    }

    public static String normalizeString(String input) {
        // Null becomes "", and "  Leaf " becomes "leaf".
        return toLowerCaseEnglish(input).trim();
    }

    public static String toLowerCaseEnglish(String input) {
        // Locale.ENGLISH makes the lower-casing independent of the device locale, so letters such
        // as "I" map the same everywhere. Null gives "" instead of null.
        return input != null ? input.toLowerCase(Locale.ENGLISH) : "";
    }

    /**
     * Helper method that generates a filename in the format required by Android market APKs.
     */
    public static String getExpansionFileName(Context context, boolean mainFileFlag,
                                              int fileVersion) {
        // Version 3 of the main file gives "main.3.<package name>.obb", and the patch uses the
        // "patch." prefix instead.
        return (mainFileFlag ? "main." : "patch.") + fileVersion + "."
                + context.getPackageName() + ".obb";
    }

    /**
     * Uses the formatted name when it is non-empty, otherwise the plain name, and appends the
     * other name in parentheses when present; for example name "X" with other name "Y" gives "X
     * (Y)".
     */
    public static String getDisplayName(Entity entity) {
        StringBuilder builder = new StringBuilder();
        builder.append(InputChecks.isNotEmpty(entity.getFormattedName())
                ? entity.getFormattedName() : entity.getName());
        if (entity.hasOtherName()) {
            builder.append(" (");
            builder.append(entity.getOtherName());
            builder.append(")");
        }
        return builder.toString();
    }

    /**
     * Scans only the toolbar's direct children and returns the first TextView whose text matches
     * the title by content (TextUtils.equals also treats two nulls as equal). It returns null when
     * there is no match.
     */
    public static TextView findTitleView(Toolbar toolbar, CharSequence title) {
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            View child = toolbar.getChildAt(i);
            if (child instanceof TextView) {
                TextView textView = (TextView) child;
                if (TextUtils.equals(textView.getText(), title)) {
                    return textView;
                }
            }
        }
        return null;
    }

    /**
     * A scope whose context holds no Job is treated as active; otherwise the Job's own isActive
     * decides.
     */
    public static final boolean isCoroutineActive(CoroutineScope scope) {
        CoroutineContext jobContext = scope.getCoroutineContext();
        Job job = jobContext.get(Job.Key);

        boolean active;
        if (job == null) {
            active = true;
        } else {
            active = job.isActive();
        }

        return active;
    }

    /**
     * Grows an expected entry count so a hash map with 0.75 load factor need not resize. Counts
     * below 3 just add 1; 6 gives (int)(6 / 0.75 + 1) = 9. From 2^30 upward the result is
     * Integer.MAX_VALUE, and a negative count is returned unchanged.
     */
    public static final int mapCapacity(int expectedSize) {
        if (expectedSize >= 0) {
            if (expectedSize < 3) {
                expectedSize++;
            } else if (expectedSize < 1073741824) {
                expectedSize = (int) (expectedSize / 0.75F + 1.0F);
            } else {
                expectedSize = Integer.MAX_VALUE;
            }
        }
        return expectedSize;
    }

    /**
     * Searches only the first size entries, which must be sorted ascending. Because + binds
     * tighter than >>>, mid is (lo + hi) >>> 1, and the unsigned shift keeps it correct even if
     * the sum overflows.
     */
    public static int binarySearchInts(int[] array, int size, int value) {
        int lo = 0;
        int hi = size - 1;

        while (lo <= hi) {
            int mid = lo + hi >>> 1;
            int midVal = array[mid];

            if (midVal < value) {
                lo = mid + 1;
            } else if (midVal <= value) {
                return mid;
            } else {
                hi = mid - 1;
            }
        }
        // On a miss, lo is the insertion point, and ~lo makes it negative. Searching 5 in {1, 3,
        // 7} ends with lo = 2 and returns -3, which callers turn back into 2 with another ~.
        return ~lo;
    }

    /**
     * Same algorithm and return convention as binarySearchInts, for long values.
     */
    public static int binarySearchLongs(long[] array, int size, long value) {
        int lo = 0;
        int hi = size - 1;

        while (lo <= hi) {
            int mid = lo + hi >>> 1;
            long midVal = array[mid];

            if (midVal < value) {
                lo = mid + 1;
            } else if (midVal <= value) {
                return mid;
            } else {
                hi = mid - 1;
            }
        }
        return ~lo;
    }

    public static final void checkOffsetAndCount(long size, long offset, long byteCount) {
        // OR-ing offset and byteCount is negative when either is negative. The size - offset
        // comparison avoids the overflow that offset + byteCount could cause. Size 10, offset 4,
        // byteCount 7 fails because only 6 bytes remain.
        if ((offset | byteCount) < 0L || offset > size || size - offset < byteCount) {
            throw new ArrayIndexOutOfBoundsException("size=" + size + " offset=" + offset + " byteCount=" + byteCount);
        }
    }

    /**
     * Only the first entry returned by the map's iterator is kept, and any others are dropped. An
     * empty map makes next() throw NoSuchElementException.
     */
    public static final Map toSingletonMap(Map map) {
        Map.Entry entry = (Map.Entry) map.entrySet().iterator().next();
        Map singleton = Collections.singletonMap(entry.getKey(), entry.getValue());
        Intrinsics.checkNotNullExpressionValue(singleton, "with(entries.iterator().\u2026ingletonMap(key, value) }");
        return singleton;
    }

    /**
     * The same reference, including two nulls, compares as equal; otherwise a null sorts before
     * any non-null value.
     */
    public static final int compareValues(Comparable first, Comparable second) {
        if (first == second) {
            return 0;
        }
        if (first == null) {
            return -1;
        }
        if (second == null) {
            return 1;
        }
        return first.compareTo(second);
    }

    /**
     * An empty array gives false, not true, so a result with no entries never counts as all zeros.
     */
    public static boolean isAllZeros(int[] values) {
        if (values.length < 1) {
            return false;
        }
        for (int value : values) {
            if (value != 0) {
                return false;
            }
        }
        return true;
    }

    /** Same as isAllZeros: every permission in a non-empty result was granted. */
    public static boolean isGranted(int[] grantResults) {
        return isAllZeros(grantResults);
    }

    /** Same as getDisplayName. */
    public static String getEntityName(Entity entity) {
        return getDisplayName(entity);
    }

    /** Same as normalizeString. */
    public static String normalize(String input) {
        return normalizeString(input);
    }

    /**
     * Null-safe equality: two nulls are equal, and a null first argument never calls equals.
     */
    public static boolean objectsEqual(Object first, Object second) {
        return first == second || first != null && first.equals(second);
    }

    /**
     * Resolves through the platform resolver with InetAddress.getAllByName.
     */
    @Override
    public List<InetAddress> lookup(String hostname) {
        try {
            Intrinsics.checkNotNullParameter(hostname, "hostname");
            try {
                InetAddress[] allByName = InetAddress.getAllByName(hostname);
                Intrinsics.checkNotNullExpressionValue(allByName, "InetAddress.getAllByName(hostname)");
                int length = allByName.length;
                // Zero addresses give the empty list, one gives a single-element list, and more are
                // copied into a new ArrayList.
                return length != 0 ? length != 1 ? ArraysKt.toMutableList(allByName) : CollectionsKt.listOf(allByName[0])
                        : CollectionsKt.emptyList();
            } catch (NullPointerException e) {
                // A NullPointerException from the platform lookup is reported as an
                // UnknownHostException, with the original kept as its cause, so callers handle it
                // like any failed lookup.
                UnknownHostException unknownHost = new UnknownHostException(
                        "Broken system behaviour for dns lookup of " + hostname);
                unknownHost.initCause(e);
                throw unknownHost;
            }
        } catch (Throwable throwable) {
            // Rethrows the UnknownHostException, or any other checked exception, unchanged and
            // unwrapped, even though lookup here declares none.
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Returning true from a push callback asks OkHttp to cancel the pushed stream, so every server
     * push is refused here.
     */
    @Override
    public boolean onRequest(int streamId, List<Header> requestHeaders) {
        Intrinsics.checkNotNullParameter(requestHeaders, "requestHeaders");
        return true;
    }

    @Override
    public boolean onHeaders(int streamId, List<Header> responseHeaders, boolean last) {
        Intrinsics.checkNotNullParameter(responseHeaders, "responseHeaders");
        return true;
    }

    /**
     * The listener is started at once and never stopped, as for a lifecycle that is always
     * running; removal keeps no state and so does nothing.
     */
    @Override
    public void addListener(LifecycleListener listener) {
        listener.onStart();
    }

    @Override
    public void removeListener(LifecycleListener listener) {
    }

    /**
     * The pushed bytes are consumed and discarded with skip, then cancellation is requested as in
     * onRequest.
     */
    @Override
    public boolean onData(int streamId, BufferedSource source, int byteCount, boolean last) throws IOException {
        Intrinsics.checkNotNullParameter(source, "source");
        source.skip(byteCount);
        return true;
    }

    /**
     * A reset pushed stream needs no action, since no state is kept for it.
     */
    @Override
    public void onReset(int streamId, ErrorCode errorCode) {
        Intrinsics.checkNotNullParameter(errorCode, "errorCode");
    }

    /**
     * Each call creates a new ConcurrentSkipListMap, so Gson gets a separate sorted, thread-safe
     * map for every object it builds.
     */
    @Override
    public Object construct() {
        return new ConcurrentSkipListMap<>();
    }

    // 抛出未声明的受检异常
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Generic erasure makes this cast unchecked, so the throwable leaves unchanged without
        // being wrapped. The RuntimeException return type lets callers write "throw
        // sneakyThrow(t)" so the compiler sees a statement that always throws.
        throw (T) thrown;
    }
}
