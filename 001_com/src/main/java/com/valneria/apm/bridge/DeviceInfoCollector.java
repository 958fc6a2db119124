/*
 * Fills its annotated public fields from the TDataMaster device-info service when constructed. The
 * constructor walks the fields by reflection and uses each field's DeviceInfoKey value as the
 * lookup key. It picks the long or string reader from the field's declared type.
 */
package com.valneria.apm.bridge;

import com.tdatamaster.tdm.TDataMaster;
import com.tdatamaster.tdm.device.DeviceInfo;

import java.lang.reflect.Field;

/**
 * @brief Collect device infos
 */
public class DeviceInfoCollector {
    @DeviceInfoKey("AndroidID")
    public String androidId = "";
    @DeviceInfoKey("DeviceID")
    public String deviceId = "";
    @DeviceInfoKey("TotalSpace")
    public long totalSpace;
    @DeviceInfoKey("MacAddr")
    public String macAddr = "";
    @DeviceInfoKey("QIMEI")
    public String qimei = "";

    /**
     * default constructor, get all data and save to field
     */
    public DeviceInfoCollector(){
        // getFields returns only public fields, so a field must be both public and annotated to be
        // filled.
        Field[] fields = DeviceInfoCollector.class.getFields();
        for(Field field : fields) {
            if (field.isAnnotationPresent(DeviceInfoKey.class)) {
                String key = field.getAnnotation(DeviceInfoKey.class).value();
                String type = field.getType().getName();
                try {
                    // The primitive type name is "long"; every other annotated field is assumed to
                    // hold a String.
                    if ("long".equals(type)) {
                        field.set(this, readLongInfo(key));
                        // Logging calls the reader a second time, so each key is queried twice.
                        Logger.logDebug(key + "  " + readLongInfo(key));
                    } else {
                        field.set(this, readStringInfo(key));
                        Logger.logDebug(key + "  " + readStringInfo(key));
                    }
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                    Logger.logErrorException(e, "Dynamic set value failed: " + field.getName());
                }
            }
        }
    }

    private long readLongInfo(String key){
        DeviceInfo deviceInfo = TDataMaster.getInstance().getLongDeviceInfo(key);
        // Statuses 0 and 1 are treated as holding a usable value; any other status yields 0.
        if(deviceInfo.status == 0 || deviceInfo.status == 1){
            return (Long)deviceInfo.value;
        }else {
            return 0;
        }
    }

    private String readStringInfo(String key){
        DeviceInfo deviceInfo = TDataMaster.getInstance().getStringDeviceInfo(key);
        // Same status rule as the long reader; other statuses yield an empty string.
        if(deviceInfo.status == 0 || deviceInfo.status == 1){
            return (String)deviceInfo.value;
        }else {
            return "";
        }
    }
}
