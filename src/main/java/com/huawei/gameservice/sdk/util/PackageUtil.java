package com.huawei.gameservice.sdk.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;

import com.huawei.gameservice.sdk.manager.UserInfoStore;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.net.URLEncoder;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

/**
 * Package, resource, reflection and encryption helpers. </br>
 */
public final class PackageUtil {
    /**
     * May be null. getValidApkPath then returns null.
     */
    private Context context = null;

    /**
     * The constructor of the <code>PackageUtil</code> class. </br>
     *
     * @param context
     *            the context
     */
    public PackageUtil(Context context) {
        this.context = context;
    }

    /**
     * Get the element type of a Map or List field. </br>
     *
     * @param f
     *            the field
     * @return Class
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static Class getGenericElementType(Field f) {
        Class clz = null;

        // Map is checked first, so a Map field yields its value type (argument 1) and a List field
        // yields its element type (argument 0). Any other field type returns null.
        if (Map.class.isAssignableFrom(f.getType())) {
            clz = getTypeArgument(f, 1);
        } else if (List.class.isAssignableFrom(f.getType())) {
            clz = getTypeArgument(f, 0);
        }

        return clz;
    }

    /**
     * Get the type argument at the given position of a field's generic type. </br>
     *
     * @param field
     *            the field
     * @param pos
     *            pos
     * @return Class
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static Class getTypeArgument(Field field, int pos) {
        java.lang.reflect.Type t = field.getGenericType();

        // A raw Map or List field has no ParameterizedType, so null is returned.
        if (t instanceof ParameterizedType) {
            java.lang.reflect.Type[] types = ((ParameterizedType) t).getActualTypeArguments();
            if (types != null) {
                int length = types.length;
                try {
                    if (length > pos) {
                        if (types[pos] instanceof Class) {
                            return (Class) types[pos];
                        } else {
                            String className = types[pos].toString();
                            int start = className.indexOf("class ");

                            if (start < 0) {
                                start = 0;
                            }

                            // A nested generic argument such as java.util.List<java.lang.String>
                            // is cut at "<" to java.util.List before loading. Wildcards or type
                            // variables fail in forName; the failure is logged and null is
                            // returned.
                            int end = className.indexOf("<");
                            if (end < 0) {
                                end = className.length();
                            }

                            className = className.substring(start, end);
                            return Class.forName(className);
                        }
                    }
                } catch (Exception e) {
                    LogUtil.e("ReflectUtil", "getType exception", e);
                }
            }
        }

        return null;
    }

    /**
     * Get the FileProvider authority used for installing packages. </br>
     *
     * @return a String
     */
    private static String getProviderAuthority() {
        String authority = SdkConfig.getInstance().getProviderAuthority();
        // An empty configured authority falls back to the host package name plus
        // ".installnewtype.provider".
        return StringUtil.isNull(authority) ? DeviceUtil.getPackageName() + ".installnewtype.provider" : authority;
    }

    /**
     * Encrypt a String. </br>
     *
     * @param src
     *            a String to be encrypted
     * @return a encrypted String
     * @throws InvalidKeyException
     *             InvalidKeyException
     * @throws BadPaddingException
     *             BadPaddingException
     * @throws IllegalBlockSizeException
     *             IllegalBlockSizeException
     * @throws NoSuchAlgorithmException
     *             NoSuchAlgorithmException
     * @throws NoSuchPaddingException
     *             NoSuchPaddingException
     */
    public static String encrypt(String src) throws InvalidKeyException, BadPaddingException, IllegalBlockSizeException,
            NoSuchAlgorithmException, NoSuchPaddingException {
        String encryptReturn = "";

        // Null or empty input returns "" without reading or creating the stored suffix.
        if (!TextUtils.isEmpty(src)) {
            String keySeed = "NikHweTd";
            SharedPreferences prefs = UserInfoStore.getInstance().getPreferences();
            String nve = prefs.getString("OxSb13_2d", null);
            // The random suffix is generated once and stored under "OxSb13_2d", and decrypt reads
            // the same preference. Clearing or changing it makes every earlier ciphertext
            // undecryptable. commit() writes synchronously, so the suffix is stored before the
            // first ciphertext is returned.
            if (nve == null) {
                nve = String.valueOf(new SecureRandom().nextLong());
                prefs.edit().putString("OxSb13_2d", nve).commit();
            }
            // encrypt and decrypt must derive the key the same way: the shifted seed followed by
            // the stored suffix. Changing either side breaks round-tripping.
            keySeed = shiftCharacters(keySeed);
            StringBuffer sb = new StringBuffer();
            sb.append(keySeed).append(nve);
            String encryptKey = sb.toString();
            byte[] srcBytes = StringUtil.getUTF8Bytes(src);
            byte[] encryptResult = AES128_ECB.encode(srcBytes, 0, StringUtil.getUTF8Bytes(encryptKey), 0);
            // The ciphertext is returned as upper-case hex, two characters per byte. decrypt
            // reverses this with hexToBytes.
            encryptReturn = bytesToHex(encryptResult);
        }

        return encryptReturn;
    }

    /**
     * Mask sensitive information. </br>
     *
     * @param message
     *            message
     * @param sensitiveInformationRegex
     *            regex
     * @return a String with the sensitive information masked
     */
    public static String maskSensitiveInfo(String message, String[] sensitiveInformationRegex) {
        String result = message;

        // A null array throws; an empty array returns the message unchanged.
        for (int i = 0; i < sensitiveInformationRegex.length; i++) {
            Pattern compile = Pattern.compile(sensitiveInformationRegex[i]);
            Matcher matcher = compile.matcher(result);
            while (matcher.find()) {
                // Each pattern needs a capturing group 1 that takes part in every match, because a
                // null group makes replace throw. The captured text is replaced literally
                // everywhere in the result, not only where it matched. For example, "pwd=abc" with
                // pattern "pwd=(\\w+)" becomes "pwd=******". The matcher keeps scanning the text
                // as it was before this pattern's replacements.
                result = result.replace(matcher.group(1), "******");
            }
        }
        return result;
    }

    private static String bytesToHex(byte[] b) {
        StringBuffer buf = new StringBuffer();
        String result = "";
        // A null array yields null, not "".
        if (b == null) {
            result = null;
        } else {
            String stmp;
            for (int n = 0; n < b.length; n++) {
                // Masking with 0xFF maps the signed byte to 0..255, so -1 gives "ff" rather than
                // "ffffffff". A single digit is padded, so 0x0A becomes "0A".
                stmp = (Integer.toHexString(b[n] & 0xFF));
                if (stmp.length() == 1) {
                    buf.append("0");
                }

                buf.append(stmp.toUpperCase(Locale.US));
            }

            result = buf.toString();
        }
        return result;
    }

    /**
     * Install an APK. </br>
     *
     * @param context
     *            context
     * @param targetPath
     *            targetPath to be installed
     */
    @SuppressLint("InlinedApi")
    public static void installApk(Context context, String targetPath) {
        if (StringUtil.isNull(targetPath)) {
            return;
        }
        // A chmod failure is only logged; the install intent is still sent.
        try {
            // Readable by the installer, writable by this app alone.
            Runtime runtime = Runtime.getRuntime();
            Process chmod = runtime.exec(new String[] {"chmod", "644", targetPath});
            chmod.waitFor();
            chmod.destroy();
        } catch (Exception e) {
            LogUtil.e("PackageUtil", "Exception when run chmod", e);
        }

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N || DeviceUtil.getTargetSdkVersion() < 24) {
            Intent intent = new Intent();
            // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
            if (!(context instanceof Activity)) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }

            intent.setAction(Intent.ACTION_INSTALL_PACKAGE);
            intent.setData(Uri.fromFile(new File(targetPath)));
            context.startActivity(intent);
        } else {
            File file = new File(targetPath);
            // The authority must match a provider declared in the manifest whose paths cover this
            // file. If not, getUriForFile throws, and the exception propagates to the caller.
            Uri uri = FileProvider.getUriForFile(context, getProviderAuthority(), file);
            if (uri == null) {
                LogUtil.e("PackageUtil", "install the package exception, the install uri is null:" + getProviderAuthority());
            } else {
                Intent intent = new Intent(Intent.ACTION_INSTALL_PACKAGE).setData(uri);
                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        }
    }

    /**
     * Check if the package is installed. </br>
     *
     * @param context  Activity context
     * @param pkgName  package name
     * @param minVer   minimum version
     * @return true if the package is installed and has a version equal to or greater than minVer,
     * false if the package is not installed or has a version less than minVer
     */
    public static boolean isInstalled(Context context, String pkgName, int minVer) {
        boolean installed = false;
        if (context == null || StringUtil.isNull(pkgName)) {
            return installed;
        }

        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(pkgName, PackageManager.GET_INSTRUMENTATION);
            // The comparison is inclusive: an installed versionCode equal to minVer counts as
            // installed.
            if (pi != null && minVer <= pi.versionCode) {
                installed = true;
            }
        } catch (PackageManager.NameNotFoundException e) {
            LogUtil.d("PackageUtil", pkgName + "is not installed");
        } catch (UnsupportedOperationException e) {
            LogUtil.e("PackageUtil", "UnsupportedOperationException when calling isInstalled", e);
        } catch (Exception e) {
            LogUtil.e("PackageUtil", "Exception when calling isInstalled", e);
        }

        return installed;
    }

    /**
     * Check if the installed package signature is valid. </br>
     *
     * @param context Activity context
     * @param pkgName package name
     * @param sign    SHA-256 hex digest of the expected signature
     * @return true if the APK signature of pkgName is same as sign,
     *         false if the package is not installed or the signature is different
     */
    public static boolean checkSignature(Context context, String pkgName, String sign) {
        boolean isValid = false;
        if (context == null || pkgName == null || sign == null) {
            return isValid;
        }
        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(pkgName, PackageManager.GET_SIGNATURES);

            if (pi != null) {
                for (Signature s : pi.signatures) {
                    String strResult = null;
                    if (s != null) {
                        try {
                            // The hash covers the URL-encoded UTF-8 form of the signature's char
                            // string, so the expected sign must be computed the same way. If
                            // encoding fails, strResult stays null and the comparison below is
                            // false.
                            strResult = sha256(URLEncoder.encode(s.toCharsString(), "UTF-8"));
                        } catch (UnsupportedEncodingException e) {
                            LogUtil.e("PackageUtil", "checkSignValid UnsupportedEncodingException", e);
                        }
                        // Case is ignored because sha256 returns upper-case hex. A match on any
                        // one signature is enough.
                        if (sign.equalsIgnoreCase(strResult)) {
                            isValid = true;
                            break;
                        }
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            LogUtil.e("PackageUtil", "NameNotFoundException when calling checkSignValid", e);
        } catch (UnsupportedOperationException e) {
            LogUtil.e("PackageUtil", "UnsupportedOperationException when calling checkSignValid", e);
        } catch (Exception e) {
            LogUtil.e("PackageUtil", "Exception when calling checkSignValid", e);
        }

        return isValid;
    }

    /**
     * Get the Fields of the Class and its superclasses. </br>
     *
     * @param clazz
     *            Class
     * @return Field[]
     */
    public static Field[] getAllFields(Class clazz) {
        Field[] supFields = null;
        // The recursion ends at a class with no superclass (Object, an interface or a primitive).
        // A null clazz throws.
        if (clazz.getSuperclass() != null) {
            supFields = getAllFields(clazz.getSuperclass());
        }
        Field[] tempFields = clazz.getDeclaredFields();
        Field[] fields = tempFields;
        // Superclass fields come first, then this class's own. A shadowed field name appears once
        // per declaring class.
        if (supFields != null && supFields.length > 0) {
            fields = new Field[tempFields.length + supFields.length];
            System.arraycopy(supFields, 0, fields, 0, supFields.length);
            System.arraycopy(tempFields, 0, fields, supFields.length, tempFields.length);
        }

        return fields;

    }

    /**
     * Get the layout resource id by name. </br>
     *
     * @param context
     *            context
     * @param layout
     *            Layout
     * @return a layout id
     */
    public static int getLayoutId(Context context, String layout) {
        // Returns 0 when the host package has no layout of that name. The other id lookups behave
        // the same way.
        return context.getResources().getIdentifier(layout, "layout", context.getPackageName());
    }

    /**
     * Decrypt a String. </br>
     *
     * @param src
     *            a String to be decrypted
     * @return a decrypted String
     */
    public static String decrypt(String src) {
        String decryptReturn = "";

        if (!TextUtils.isEmpty(src)) {

            String keySeed = "NikHweTd";

            SharedPreferences prefs = UserInfoStore.getInstance().getPreferences();

            String nve = prefs.getString("OxSb13_2d", null);

            // With no stored suffix, nothing could have been encrypted under the current key, so
            // decrypt returns "".
            if (!TextUtils.isEmpty(nve)) {
                keySeed = shiftCharacters(keySeed);
                StringBuffer sb = new StringBuffer();
                sb.append(keySeed).append(nve);
                String decryptKey = sb.toString();

                try {
                    // Malformed hex (odd length or a non-hex character) reaches the cipher as an
                    // empty array, not as an exception. Only the checked exceptions below are
                    // caught; each is logged and leaves the result as "".
                    byte[] decryptResult = AES128_ECB.decode(hexToBytes(src), 0, StringUtil.getUTF8Bytes(decryptKey), 0);
                    decryptReturn = decryptResult != null ? new String(decryptResult, "UTF-8") : "";
                } catch (UnsupportedEncodingException e) {
                    LogUtil.e("SecurityUtil", "decrypter UnsupportedEncodingException:" + e.getMessage(), e);
                } catch (InvalidKeyException e) {
                    LogUtil.e("SecurityUtil", "decrypter InvalidKeyException:" + e.getMessage(), e);
                } catch (BadPaddingException e) {
                    LogUtil.e("SecurityUtil", "decrypter BadPaddingException:" + e.getMessage(), e);
                } catch (IllegalBlockSizeException e) {
                    LogUtil.e("SecurityUtil", "decrypter IllegalBlockSizeException:" + e.getMessage(), e);
                } catch (NoSuchAlgorithmException e) {
                    LogUtil.e("SecurityUtil", "decrypter NoSuchAlgorithmException:" + e.getMessage(), e);
                } catch (NoSuchPaddingException e) {
                    LogUtil.e("SecurityUtil", "decrypter NoSuchPaddingException:" + e.getMessage(), e);
                }
            }
        }

        return decryptReturn;
    }

    /**
     * Get the view resource id by name. </br>
     *
     * @param context
     *            context
     * @param id
     *            id
     * @return an id
     */
    public static int getViewId(Context context, String id) {
        return context.getResources().getIdentifier(id, "id", context.getPackageName());
    }

    /**
     * SHA-256 digest as an upper-case hex String. </br>
     *
     * @param input
     *            a String to be hashed
     * @return the hex digest
     */
    private static String sha256(String input) {
        String result = "";
        StringBuffer hexString = null;
        try {
            MessageDigest sh = MessageDigest.getInstance("SHA-256");
            sh.update(input.getBytes("utf-8"));
            hexString = new StringBuffer();
            for (byte byteData : sh.digest()) {
                // %02X pads each byte to two upper-case digits, so the 32-byte digest becomes 64
                // characters. Any failure returns "".
                hexString.append(String.format("%02X", byteData));
            }
        } catch (UnsupportedEncodingException e) {
            LogUtil.e("SecurityUtil", "sha256EncryptStr UnsupportedEncodingException", e);
        } catch (Exception e) {
            LogUtil.e("SecurityUtil", "sha256EncryptStr Exception", e);
        }

        return hexString != null ? hexString.toString() : result;
    }

    /**
     * Get the drawable resource id by name. </br>
     *
     * @param context
     *            context
     * @param drawable
     *            drawable
     * @return a drawable id
     */
    public static int getDrawableId(Context context, String drawable) {
        return context.getResources().getIdentifier(drawable, "drawable", context.getPackageName());
    }

    /**
     * Shift Characters of a String. </br>
     *
     * @param src
     *            a String to be shifted
     * @return a shifted String
     */
    private static String shiftCharacters(String src) {
        if (TextUtils.isEmpty(src)) {
            return "";
        }

        char[] srcChars = src.toCharArray();
        char[] resultChars = new char[srcChars.length];
        int n = 0;
        for (char srcChar : srcChars) {
            // Each char is raised by 2 code units, so "a" becomes "c". encrypt and decrypt both
            // depend on this exact shift.
            resultChars[n] = (char) (srcChar + 2);
            n++;
        }
        return new String(resultChars);

    }

    /**
     * Get the styleId by a String. </br>
     *
     * @param context
     *            context
     * @param style
     *            style
     * @return a style id
     */
    public static int getStyleId(Context context, String style) {
        return context.getResources().getIdentifier(style, "style", context.getPackageName());
    }

    /**
     * Change a HexString to bytes. </br>
     *
     * @param hexString
     *            Hex String
     * @return bytes
     */
    private static byte[] hexToBytes(String hexString) {
        if (hexString == null) {
            return new byte[0];
        }

        int length = hexString.length();
        if (length % 2 != 0) {
            return new byte[0];
        }

        // Upper-casing first lets lower-case input pass the check below. Odd length, null or any
        // non-hex character returns an empty array, never null.
        hexString = hexString.toUpperCase(Locale.US);
        for (int i = 0; i < length; i++) {
            char ch = hexString.charAt(i);
            if (('0' <= ch && ch <= '9') || ('A' <= ch && ch <= 'F')) {
                continue;
            } else {
                return new byte[0];
            }
        }
        byte[] rb = new byte[length / 2];
        byte[] possibleBytes = new byte[2];
        int n = 0;
        for (int i = 0; i < rb.length; i++) {
            possibleBytes[0] = (byte) hexString.charAt(n++);
            possibleBytes[1] = (byte) hexString.charAt(n++);
            for (int j = 0; j < 2; j++) {
                if ('A' <= possibleBytes[j] && possibleBytes[j] <= 'F') {
                    // Subtracting 55 maps 'A' (65) to 10, and subtracting 48 maps '0' to 0. For
                    // "7F" that gives 7 and 15, and (7 << 4) | 15 = 127. "FF" gives 255, which the
                    // cast stores as -1.
                    possibleBytes[j] -= 55;
                } else {
                    possibleBytes[j] -= 48;
                }
            }
            rb[i] = (byte) ((possibleBytes[0] << 4) | possibleBytes[1]);
        }
        return rb;
    }

    /**
     * Get the stringId by a String. </br>
     *
     * @param context
     *            context
     * @param Str
     *            String
     * @return a String id
     */
    public static int getStringId(Context context, String Str) {
        return context.getResources().getIdentifier(Str, "string", context.getPackageName());
    }

    /**
     * Get a String by an android context and a Name. </br>
     *
     * @param context
     *            context
     * @param Name
     *            Name
     * @return a String by an android context and a Name
     */
    public static String getString(Context context, String Name) {
        // An unknown name gives id 0, and Resources.getString(0) throws NotFoundException rather
        // than returning null. getDrawable behaves the same way.
        String Str = context.getResources().getString(getStringId(context, Name));
        return Str == null ? "" : Str;
    }

    /**
     * Get a Drawable by an android context and a drawable Name. </br>
     *
     * @param context
     *            context
     * @param drawableName
     *            drawable Name
     * @return a Drawable
     */
    public static Drawable getDrawable(Context context, String drawableName) {
        return context.getResources().getDrawable(getDrawableId(context, drawableName));
    }
    
    /**
     * Copy an apk from the assets and return its path if it passes the checks. </br>
     *
     * @param apk
     *            package apk file name in assets
     * @param packageName
     *            expected package name of the apk, or null to accept any
     * @return the path of the package apk file, or null
     */	
    public final String getValidApkPath(String apk, String packageName) {
        String apkPath = null;
        if (this.context != null) {
            if (apk != null) {
                // The asset is copied into the app's private files directory under its asset name,
                // replacing the destination path, before any check runs.
                String tmpPath = this.context.getFilesDir().getAbsolutePath() + "/" + apk;
                if (FileUtil.copyFileInAssets(this.context, apk, tmpPath)) {
                    PackageInfo packageInfo = null;
                    if (this.context != null && tmpPath != null) {
                        // getPackageArchiveInfo returns null for an archive it cannot parse, which
                        // leads to a null result.
                        packageInfo = this.context.getPackageManager().getPackageArchiveInfo(tmpPath, PackageManager.GET_META_DATA);
                    }

                    // Accept only a matching package name and a version code of at least 70101200.
                    if (packageInfo != null && (packageName == null || packageName.equals(packageInfo.packageName)) && packageInfo.versionCode >= 70101200) {
                        apkPath = tmpPath;
                    }
                }
            }
        }

        return apkPath;
    }
}
