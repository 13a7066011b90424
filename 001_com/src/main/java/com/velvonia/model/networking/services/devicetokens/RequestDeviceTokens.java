package com.velvonia.model.networking.services.devicetokens;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Request of deviceRegistryService/devicetokens, the registration of this device's push token:
 * the token with the app's name and release and the device's alias and unique id, and the device
 * itself (maker, model, operating system, user agent).
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class RequestDeviceTokens {

    @JsonProperty("deviceToRegisterToken")
    private DeviceToRegisterToken deviceToRegisterToken;

    public void setDeviceToRegisterToken(DeviceToRegisterToken deviceToRegisterToken) {
        this.deviceToRegisterToken = deviceToRegisterToken;
    }

    @JsonInclude(JsonInclude.Include.NON_NULL)
    public static class DeviceToRegisterToken {

        @JsonProperty("appName")
        private String appName;
        @JsonProperty("appVersionRelease")
        private String appVersionRelease;
        @JsonProperty("deviceToken")
        private String deviceToken;
        @JsonProperty("deviceAlias")
        private String deviceAlias;
        @JsonProperty("deviceUniqueId")
        private String deviceUniqueId;
        @JsonProperty("device")
        private DeviceToRegister device;

        public void setAppName(String appName) {
            this.appName = appName;
        }

        public void setAppVersionRelease(String appVersionRelease) {
            this.appVersionRelease = appVersionRelease;
        }

        public void setDeviceToken(String deviceToken) {
            this.deviceToken = deviceToken;
        }

        public void setDeviceAlias(String deviceAlias) {
            this.deviceAlias = deviceAlias;
        }

        public void setDeviceUniqueId(String deviceUniqueId) {
            this.deviceUniqueId = deviceUniqueId;
        }

        public void setDevice(DeviceToRegister device) {
            this.device = device;
        }

        @JsonInclude(JsonInclude.Include.NON_NULL)
        public static class DeviceToRegister {

            @JsonProperty("deviceManufacturer")
            private String deviceManufacturer;
            @JsonProperty("deviceModel")
            private String deviceModel;
            @JsonProperty("deviceOsName")
            private String deviceOsName;
            @JsonProperty("deviceOsVersion")
            private String deviceOsVersion;
            @JsonProperty("deviceUserAgent")
            private String deviceUserAgent;

            public void setDeviceManufacturer(String deviceManufacturer) {
                this.deviceManufacturer = deviceManufacturer;
            }

            public void setDeviceModel(String deviceModel) {
                this.deviceModel = deviceModel;
            }

            public void setDeviceOsName(String deviceOsName) {
                this.deviceOsName = deviceOsName;
            }

            public void setDeviceOsVersion(String deviceOsVersion) {
                this.deviceOsVersion = deviceOsVersion;
            }

            public void setDeviceUserAgent(String deviceUserAgent) {
                this.deviceUserAgent = deviceUserAgent;
            }
        }
    }
}
