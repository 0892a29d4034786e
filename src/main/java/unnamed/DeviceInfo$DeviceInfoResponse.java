package unnamed;

import com.google.protobuf.AbstractMessageLite;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

public final class DeviceInfo$DeviceInfoResponse extends
        GeneratedMessageLite<DeviceInfo$DeviceInfoResponse, DeviceInfo$DeviceInfoResponse.Builder> implements
        MessageLiteOrBuilder {
    private DeviceInfo$DeviceInfoResponse() {
    }

    public static final int ID_FIELD_NUMBER = 1;
    private int id_;

    /**
     * <code>int32 id = 1;</code>
     *
     * @return The id.
     */
    public int getId() {
        return id_;
    }

    /**
     * <code>int32 id = 1;</code>
     *
     * @param value The id to set.
     */
    private void setId(
            int value) {

        id_ = value;
    }

    /**
     * <code>int32 id = 1;</code>
     */
    private void clearId() {

        id_ = 0;
    }

    public static final int NAME_FIELD_NUMBER = 2;
    private String name_ = "";

    /**
     * <code>string name = 2;</code>
     *
     * @return The name.
     */
    public String getName() {
        return name_;
    }

    /**
     * <code>string name = 2;</code>
     *
     * @return The bytes for name.
     */
    public ByteString
    getNameBytes() {
        return ByteString.copyFromUtf8(name_);
    }

    /**
     * <code>string name = 2;</code>
     *
     * @param value The name to set.
     */
    private void setName(
            String value) {
        value.getClass();

        name_ = value;
    }

    /**
     * <code>string name = 2;</code>
     */
    private void clearName() {
        name_ = getDefaultInstance().getName();
    }

    /**
     * <code>string name = 2;</code>
     *
     * @param value The bytes for name to set.
     */
    private void setNameBytes(
            ByteString value) {
        AbstractMessageLite.checkByteStringIsUtf8(value);
        name_ = value.toStringUtf8();
    }

    public static final int SUB_NAME_FIELD_NUMBER = 3;
    private String subName_ = "";

    /**
     * <code>string subName = 3;</code>
     *
     * @return The subName.
     */
    public String getSubName() {
        return subName_;
    }

    /**
     * <code>string subName = 3;</code>
     *
     * @return The bytes for subName.
     */
    public ByteString
    getSubNameBytes() {
        return ByteString.copyFromUtf8(subName_);
    }

    /**
     * <code>string subName = 3;</code>
     *
     * @param value The subName to set.
     */
    private void setSubName(
            String value) {
        value.getClass();

        subName_ = value;
    }

    /**
     * <code>string subName = 3;</code>
     */
    private void clearSubName() {
        subName_ = getDefaultInstance().getSubName();
    }

    /**
     * <code>string subName = 3;</code>
     *
     * @param value The bytes for subName to set.
     */
    private void setSubNameBytes(
            ByteString value) {
        AbstractMessageLite.checkByteStringIsUtf8(value);
        subName_ = value.toStringUtf8();
    }

    public static final int TOKEN_FIELD_NUMBER = 4;
    private String token_ = "";

    /**
     * <code>string token = 4;</code>
     *
     * @return The token.
     */
    public String getToken() {
        return token_;
    }

    /**
     * <code>string token = 4;</code>
     *
     * @return The bytes for token.
     */
    public ByteString
    getTokenBytes() {
        return ByteString.copyFromUtf8(token_);
    }

    /**
     * <code>string token = 4;</code>
     *
     * @param value The token to set.
     */
    private void setToken(
            String value) {
        value.getClass();

        token_ = value;
    }

    /**
     * <code>string token = 4;</code>
     */
    private void clearToken() {
        token_ = getDefaultInstance().getToken();
    }

    /**
     * <code>string token = 4;</code>
     *
     * @param value The bytes for token to set.
     */
    private void setTokenBytes(
            ByteString value) {
        AbstractMessageLite.checkByteStringIsUtf8(value);
        token_ = value.toStringUtf8();
    }

    public static final int PUSH_TOKEN_FIELD_NUMBER = 5;
    private String pushToken_ = "";

    /**
     * <code>string pushToken = 5;</code>
     *
     * @return The pushToken.
     */
    public String getPushToken() {
        return pushToken_;
    }

    /**
     * <code>string pushToken = 5;</code>
     *
     * @return The bytes for pushToken.
     */
    public ByteString
    getPushTokenBytes() {
        return ByteString.copyFromUtf8(pushToken_);
    }

    /**
     * <code>string pushToken = 5;</code>
     *
     * @param value The pushToken to set.
     */
    private void setPushToken(
            String value) {
        value.getClass();

        pushToken_ = value;
    }

    /**
     * <code>string pushToken = 5;</code>
     */
    private void clearPushToken() {
        pushToken_ = getDefaultInstance().getPushToken();
    }

    /**
     * <code>string pushToken = 5;</code>
     *
     * @param value The bytes for pushToken to set.
     */
    private void setPushTokenBytes(
            ByteString value) {
        AbstractMessageLite.checkByteStringIsUtf8(value);
        pushToken_ = value.toStringUtf8();
    }

    public static final int MOBILE_TYPE_FIELD_NUMBER = 6;
    private int mobileType_;

    /**
     * @return The enum numeric value on the wire for mobileType.
     */
    public int getMobileTypeValue() {
        return mobileType_;
    }

    /**
     * @return The mobileType.
     */
    public PortForwardingWizardDirections getMobileType() {
        PortForwardingWizardDirections result = PortForwardingWizardDirections.forNumber(mobileType_);
        return result == null ? PortForwardingWizardDirections.UNRECOGNIZED : result;
    }

    /**
     * @param value The enum numeric value on the wire for mobileType to set.
     */
    private void setMobileTypeValue(int value) {
        mobileType_ = value;
    }

    /**
     * @param value The mobileType to set.
     */
    private void setMobileType(PortForwardingWizardDirections value) {
        mobileType_ = value.getNumber();
    }

    private void clearMobileType() {
        mobileType_ = 0;
    }

    public static final int OS_VERSION_FIELD_NUMBER = 7;
    private String osVersion_ = "";

    /**
     * <code>string osVersion = 7;</code>
     *
     * @return The osVersion.
     */
    public String getOsVersion() {
        return osVersion_;
    }

    /**
     * <code>string osVersion = 7;</code>
     *
     * @return The bytes for osVersion.
     */
    public ByteString
    getOsVersionBytes() {
        return ByteString.copyFromUtf8(osVersion_);
    }

    /**
     * <code>string osVersion = 7;</code>
     *
     * @param value The osVersion to set.
     */
    private void setOsVersion(
            String value) {
        value.getClass();

        osVersion_ = value;
    }

    /**
     * <code>string osVersion = 7;</code>
     */
    private void clearOsVersion() {
        osVersion_ = getDefaultInstance().getOsVersion();
    }

    /**
     * <code>string osVersion = 7;</code>
     *
     * @param value The bytes for osVersion to set.
     */
    private void setOsVersionBytes(
            ByteString value) {
        AbstractMessageLite.checkByteStringIsUtf8(value);
        osVersion_ = value.toStringUtf8();
    }

    public static final int APP_VERSION_FIELD_NUMBER = 8;
    private String appVersion_ = "";

    /**
     * <code>string appVersion = 8;</code>
     *
     * @return The appVersion.
     */
    public String getAppVersion() {
        return appVersion_;
    }

    /**
     * <code>string appVersion = 8;</code>
     *
     * @return The bytes for appVersion.
     */
    public ByteString
    getAppVersionBytes() {
        return ByteString.copyFromUtf8(appVersion_);
    }

    /**
     * <code>string appVersion = 8;</code>
     *
     * @param value The appVersion to set.
     */
    private void setAppVersion(
            String value) {
        value.getClass();

        appVersion_ = value;
    }

    /**
     * <code>string appVersion = 8;</code>
     */
    private void clearAppVersion() {
        appVersion_ = getDefaultInstance().getAppVersion();
    }

    /**
     * <code>string appVersion = 8;</code>
     *
     * @param value The bytes for appVersion to set.
     */
    private void setAppVersionBytes(
            ByteString value) {
        AbstractMessageLite.checkByteStringIsUtf8(value);
        appVersion_ = value.toStringUtf8();
    }

    public static final int LATEST_ACTIVITY_FIELD_NUMBER = 9;
    private String latestActivity_ = "";

    /**
     * <code>string latestActivity = 9;</code>
     *
     * @return The latestActivity.
     */
    public String getLatestActivity() {
        return latestActivity_;
    }

    /**
     * <code>string latestActivity = 9;</code>
     *
     * @return The bytes for latestActivity.
     */
    public ByteString
    getLatestActivityBytes() {
        return ByteString.copyFromUtf8(latestActivity_);
    }

    /**
     * <code>string latestActivity = 9;</code>
     *
     * @param value The latestActivity to set.
     */
    private void setLatestActivity(
            String value) {
        value.getClass();

        latestActivity_ = value;
    }

    /**
     * <code>string latestActivity = 9;</code>
     */
    private void clearLatestActivity() {
        latestActivity_ = getDefaultInstance().getLatestActivity();
    }

    /**
     * <code>string latestActivity = 9;</code>
     *
     * @param value The bytes for latestActivity to set.
     */
    private void setLatestActivityBytes(
            ByteString value) {
        AbstractMessageLite.checkByteStringIsUtf8(value);
        latestActivity_ = value.toStringUtf8();
    }

    public static final int LOGOUTABLE_FIELD_NUMBER = 10;
    private boolean logoutable_;

    /**
     * <code>bool logoutable = 10;</code>
     *
     * @return The logoutable.
     */
    public boolean getLogoutable() {
        return logoutable_;
    }

    /**
     * <code>bool logoutable = 10;</code>
     *
     * @param value The logoutable to set.
     */
    private void setLogoutable(boolean value) {

        logoutable_ = value;
    }

    /**
     * <code>bool logoutable = 10;</code>
     */
    private void clearLogoutable() {

        logoutable_ = false;
    }

    public static final int IS_ACTIVE_FIELD_NUMBER = 11;
    private boolean isActive_;

    /**
     * <code>bool isActive = 11;</code>
     *
     * @return The isActive.
     */
    public boolean getIsActive() {
        return isActive_;
    }

    /**
     * <code>bool isActive = 11;</code>
     *
     * @param value The isActive to set.
     */
    private void setIsActive(boolean value) {

        isActive_ = value;
    }

    /**
     * <code>bool isActive = 11;</code>
     */
    private void clearIsActive() {

        isActive_ = false;
    }

    public static DeviceInfo$DeviceInfoResponse parseFrom(
            ByteBuffer data)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static DeviceInfo$DeviceInfoResponse parseFrom(
            ByteBuffer data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static DeviceInfo$DeviceInfoResponse parseFrom(
            ByteString data)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static DeviceInfo$DeviceInfoResponse parseFrom(
            ByteString data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static DeviceInfo$DeviceInfoResponse parseFrom(byte[] data)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static DeviceInfo$DeviceInfoResponse parseFrom(
            byte[] data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static DeviceInfo$DeviceInfoResponse parseFrom(InputStream input)
            throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static DeviceInfo$DeviceInfoResponse parseFrom(
            InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static DeviceInfo$DeviceInfoResponse parseDelimitedFrom(InputStream input)
            throws IOException {
        return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }

    public static DeviceInfo$DeviceInfoResponse parseDelimitedFrom(
            InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static DeviceInfo$DeviceInfoResponse parseFrom(
            CodedInputStream input)
            throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static DeviceInfo$DeviceInfoResponse parseFrom(
            CodedInputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Builder newBuilder() {
        return (Builder) DEFAULT_INSTANCE.createBuilder();
    }

    public static Builder newBuilder(DeviceInfo$DeviceInfoResponse prototype) {
        return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
    }

    public static Parser<DeviceInfo$DeviceInfoResponse> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }


    public static final class Builder extends
            GeneratedMessageLite.Builder<DeviceInfo$DeviceInfoResponse, Builder> implements
            MessageLiteOrBuilder {
        private Builder() {
            super(DEFAULT_INSTANCE);
        }

    }

    @Override
    protected final Object dynamicMethod(
            GeneratedMessageLite.MethodToInvoke method,
            Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE: {
                return new DeviceInfo$DeviceInfoResponse();
            }
            case NEW_BUILDER: {
                return new Builder();
            }
            case BUILD_MESSAGE_INFO: {
                Object[] objects = new Object[]{
                        "id_",
                        "name_",
                        "subName_",
                        "token_",
                        "pushToken_",
                        "mobileType_",
                        "osVersion_",
                        "appVersion_",
                        "latestActivity_",
                        "logoutable_",
                        "isActive_",
                };
                String info =
                        "\u0000\u000b\u0000\u0000\u0001\u000b\u000b\u0000\u0000\u0000\u0001\u0004\u0002\u0208" +
                                "\u0003\u0208\u0004\u0208\u0005\u0208\u0006\f\u0007\u0208\b\u0208\t\u0208\n\u0007\u000b\u0007";
                return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, info, objects);
            }
            case GET_DEFAULT_INSTANCE: {
                return DEFAULT_INSTANCE;
            }
            case GET_PARSER: {
                Parser<DeviceInfo$DeviceInfoResponse> parser = PARSER;
                if (parser == null) {
                    synchronized (DeviceInfo$DeviceInfoResponse.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser =
                                    new GeneratedMessageLite.DefaultInstanceBasedParser<DeviceInfo$DeviceInfoResponse>(DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }
                }
                return parser;
            }
            case GET_MEMOIZED_IS_INITIALIZED: {
                return (byte) 1;
            }
            case SET_MEMOIZED_IS_INITIALIZED: {
                return null;
            }
        }
        throw new UnsupportedOperationException();
    }


    private static final DeviceInfo$DeviceInfoResponse DEFAULT_INSTANCE;

    static {
        DeviceInfo$DeviceInfoResponse defaultInstance = new DeviceInfo$DeviceInfoResponse();
        DEFAULT_INSTANCE = defaultInstance;
        GeneratedMessageLite.registerDefaultInstance(
                DeviceInfo$DeviceInfoResponse.class, defaultInstance);
    }

    public static DeviceInfo$DeviceInfoResponse getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    private static volatile Parser<DeviceInfo$DeviceInfoResponse> PARSER;

}
