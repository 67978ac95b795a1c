package com.bytedance.bdtracker;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Base64;

import java.io.File;
import java.io.FileInputStream;
import java.util.Properties;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;

import org.json.JSONObject;

public class DeviceIdManager {

    private static DeviceIdManager instance;
    private String cachedId;
    private String deviceId;

    private DeviceIdManager() {
    }

    public static DeviceIdManager getInstance() {
        if (instance == null) {
            synchronized (DeviceIdManager.class) {
                if (instance == null) {
                    instance = new DeviceIdManager();
                }
            }
        }
        return instance;
    }

    /**
     * 获取缓存的设备id：
     * 依次从内部存储、外部存储、老版本MID中读取，都没有时生成新id，
     * 获取到后回写到内部存储和外部存储
     **/
    public synchronized static String getCachedDeviceId() {

        if (instance == null) {
            instance = getInstance();
        }

        if (!TextUtils.isEmpty(instance.cachedId)) {
            return instance.cachedId;
        }

        int idx = 0;
        int len = 4;
        String result;
        while (TextUtils.isEmpty(instance.cachedId) && idx < len) {
            try {
                switch (idx) {
                    case 0:
                        result = instance.loadFromInternalStore();
                        instance.cachedId = result;
                        break;
                    case 1:
                        result = instance.loadFromExternalStore();
                        instance.cachedId = result;
                        break;
                    case 2:
                        result = instance.readLegacyMid();
                        instance.cachedId = result;
                        break;
                    case 3:
                        result = instance.generateSsidId();
                        instance.cachedId = result;
                        break;
                    default:
                        break;
                }
            } catch (Throwable e) {
                DspLogger.error("DSP_UTILS", "", e);
            }
            idx++;
        }

        if (!TextUtils.isEmpty(instance.cachedId)) {
            // The stores fail in their static init: DesUtils.decryptTemplate has a blank pattern, the code hides it.
            try {
                instance.saveToInternalStore(instance.cachedId);
                instance.saveToExternalStore(instance.cachedId);
            } catch (Throwable e) {
                DspLogger.error("DSP_UTILS", "", e);
            }
        }
        return instance.cachedId;
    }

    /**
     * 生成随机id，基于随机UUID
     *
     * @return 随机UUID的id
     */
    public static String generateRandomId() {
        return UUID.randomUUID().toString().replaceAll("-", "");
    }

    /**
     * 计算字符串的nameUuid
     *
     * @param content 字符串内容
     * @return 字符串内容的nameUuid
     */
    public static String nameUuidOf(String content) throws Throwable {
        return UUID.nameUUIDFromBytes(content.getBytes()).toString().replaceAll("-", "");
    }

    /**
     * 计算字符串的CRC32
     *
     * @param content 字符串内容
     * @return 字符串内容的CRC32值
     */
    public static long crc32Of(String content) throws Throwable {
        CRC32 crc32 = new CRC32();
        crc32.update(content.getBytes("UTF-8"));
        return crc32.getValue();
    }

    private static Context getContext() {
        return DspAdManager.getInstance().getContext();
    }

    /**
     * 获取设备id
     * 默认从本地InternalSettingStore获取，若获取不到，则生成随机id并保存
     *
     * @return 设备id
     */
    public synchronized String getDeviceId() {
        int idx = 0;
        int len = 2;
        String result;
        while (TextUtils.isEmpty(deviceId) && idx < len) {
            switch (idx) {
                case 0:
                    result = InternalSettingStore.getInstance().readString(InternalSettingStore.BID_KEY);
                    deviceId = result;
                    break;
                case 1:
                    result = generateRandomId();
                    deviceId = result;
                    InternalSettingStore.getInstance().writeString(InternalSettingStore.BID_KEY, deviceId);
                    break;
                default:
                    break;
            }
            idx++;
        }
        return deviceId;
    }

    /**
     * 从内部存储中获取设备id
     */
    private String loadFromInternalStore() {
        return readStored(InternalSettingStore.getInstance(), InternalSettingStore.MID_KEY);
    }

    private void saveToInternalStore(String newId) {
        writeStored(InternalSettingStore.getInstance(), InternalSettingStore.MID_KEY, newId);
    }

    private String loadFromExternalStore() {
        String mid = null;

        int idx = 0;
        int len = 4;
        while (TextUtils.isEmpty(mid) && idx < len) {

            switch (idx) {
                case 0:
                    mid = readStored(ExternalSettingStore.getInstance(), ExternalSettingStore.PRIMARY_CONFIG_PATH);
                    break;
                case 1:
                    mid = readStored(ExternalSettingStore.getInstance(), ExternalSettingStore.SECONDARY_CONFIG_PATH);
                    break;
                case 2:
                    mid = readStored(ExternalSettingStore.getInstance(), ExternalSettingStore.TERTIARY_CONFIG_PATH);
                    break;
                case 3:
                    mid = readStored(ExternalSettingStore.getInstance(), ExternalSettingStore.QUATERNARY_CONFIG_PATH);
                    break;
            }
            idx++;
        }
        return mid;
    }

    private void saveToExternalStore(String newId) {
        int idx = 0;
        int len = 4;
        while (idx < len) {

            switch (idx) {
                case 0:
                    writeStored(ExternalSettingStore.getInstance(), ExternalSettingStore.PRIMARY_CONFIG_PATH, newId);
                    break;
                case 1:
                    writeStored(ExternalSettingStore.getInstance(), ExternalSettingStore.SECONDARY_CONFIG_PATH, newId);
                    break;
                case 2:
                    writeStored(ExternalSettingStore.getInstance(), ExternalSettingStore.TERTIARY_CONFIG_PATH, newId);
                    break;
                case 3:
                    writeStored(ExternalSettingStore.getInstance(), ExternalSettingStore.QUATERNARY_CONFIG_PATH, newId);
                    break;
            }
            idx++;
        }
    }

    private String readStored(FileStorage storage, String key) {
        String temp = storage.readString(key);
        temp = decodeVerifiedId(temp);
        if (!isValidIdFormat(temp)) {
            temp = null;
        }
        return temp;
    }

    private void writeStored(FileStorage storage, String key, String value) {
        value = encodeIdPayload(value);
        if (!TextUtils.isEmpty(value) && !value.equals(storage.readString(key))) {
            storage.writeString(key, value);
        }
    }

    private String readLegacyMid() {
        String mid = null;

        // 从sqlite中获取老版本中MID
        SQLiteDatabase dbHanlder;
        Cursor cursor = null;
        try {
            File targetFile = getContext().getDatabasePath("Basis.db");
            if (targetFile.exists() && targetFile.isFile()) {
                dbHanlder = SQLiteDatabase.openDatabase(targetFile.getAbsolutePath(),
                        null,
                        SQLiteDatabase.OPEN_READONLY);
                cursor = dbHanlder.rawQuery("SELECT sql_value FROM setting_basis WHERE sql_key='DeviceDao.MID'", null);
                if (cursor != null) {
                    mid = cursor.moveToFirst() ? cursor.getString(0) : null;
                    cursor.close();
                }
                dbHanlder.close();
            }
        } catch (Throwable e) {
            DspLogger.error("DSP_UTILS", "[#]<MID>\u83b7\u53d6\u8001\u7248\u672cMID\u5931\u8d25[#]", e);
        }

        // 从properties中获取老版本中的MID
        FileInputStream fis = null;
        try {
            if (!TextUtils.isEmpty(mid)) {
                return mid;
            }
            File targetFile = new File(Environment.getExternalStorageDirectory().getPath()
                    + "/.android/.system/s_id_key2-MID.properties");
            if (targetFile.exists() && targetFile.isFile()) {
                fis = new FileInputStream(targetFile);
                Properties mProperties = new Properties();
                mProperties.load(fis);
                mid = mProperties.getProperty("mid", null);
            }
        } catch (Throwable e) {
            DspLogger.error("DSP_UTILS", "[#]<MID>\u83b7\u53d6\u8001\u7248\u672cMID\u5931\u8d25[#]", e);
        } finally {
            try {
                if (fis != null) {
                    fis.close();
                }
            } catch (Throwable e) {
                DspLogger.error("DSP_UTILS", "[#]<MID>\u83b7\u53d6\u8001\u7248\u672cMID\u5931\u8d25[#]", e);
            }
        }
        return mid;
    }

    private String generateSsidId() {
        String mid = "ssid" + generateRandomId();
        try {
            String subscriberId2 = DeviceUtils.getImsi(getContext());
            if (hasInconsistentMatches(subscriberId2)) {
                subscriberId2 = subscriberId2 + Build.MODEL;
                mid = "ssid" + nameUuidOf(subscriberId2);
            }
        } catch (Throwable e) {
            DspLogger.error("DSP_UTILS", "", e);
        }
        return mid;
    }

    private String decodeVerifiedId(String origStr) {
        String resultStr = null;
        try {
            if (!TextUtils.isEmpty(origStr)) {
                String decryptStr = new String(
                        Base64.decode(origStr, Base64.NO_WRAP));
                MidInfo id_info = MidInfo.parseFromJson(decryptStr);
                if (id_info != null) {
                    long hashcode = crc32Of(id_info.getData());
                    if (hashcode == id_info.getCode()) {
                        resultStr = id_info.getData();
                    }
                }
            }
        } catch (Throwable e) {
            DspLogger.error("DSP_UTILS", "", e);
        }
        return resultStr;
    }

    private String encodeIdPayload(String origStr) {
        String result = null;
        try {
            if (!TextUtils.isEmpty(origStr)) {
                MidInfo id_info = new MidInfo();
                id_info.setCode(crc32Of(origStr));
                id_info.setData(origStr);
                JSONObject id_jo = MidInfo.toJson(id_info);
                String jsonStr = DataUtils.toTrimmedString(id_jo);
                if (!TextUtils.isEmpty(jsonStr)) {
                    result = Base64.encodeToString(jsonStr.getBytes(),
                            Base64.NO_WRAP);
                } else {
                    result = "";
                }
            }
        } catch (Throwable e) {
            DspLogger.error("DSP_UTILS", "", e);
        }
        return result;
    }

    private boolean isValidIdFormat(String value) {
        if (!TextUtils.isEmpty(value)) {
            return Pattern.compile("(ssid|uuid)[\\d\\w]{16,32}").matcher(value).matches();
        }
        return false;
    }

    private boolean hasInconsistentMatches(String value) {
        if (!TextUtils.isEmpty(value)) {
            Pattern pattern = Pattern.compile("");
            Matcher matcher = pattern.matcher(value);

            String before = null;
            while (matcher.find()) {
                if (before == null) {
                    before = matcher.group();
                } else {
                    if (!before.equals(matcher.group())) {
                        return true;
                    }
                }
            }
        }
        return false;
    }
}
