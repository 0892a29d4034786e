package unnamed;

import com.google.protobuf.AbstractMessageLite;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.List;

public final class BulkAccountOuterClass$Team extends GeneratedMessageLite implements MessageLiteOrBuilder {
    public static final int ENCRYPTION_SCHEMA_FIELD_NUMBER = 7;
    public static final int ID_FIELD_NUMBER = 1;
    public static final int IS_OWNER_FIELD_NUMBER = 4;
    public static final int MEMBERS_COUNT_FIELD_NUMBER = 5;
    public static final int NAME_FIELD_NUMBER = 8;
    public static final int OWNER_FIELD_NUMBER = 2;
    public static final int OWNER_ID_FIELD_NUMBER = 11;
    public static final int OWNER_NAME_FIELD_NUMBER = 3;
    private static volatile Parser PARSER = null;
    public static final int REALTIME_COLLABORATION_FIELD_NUMBER = 12;
    public static final int SLOTS_COUNT_FIELD_NUMBER = 9;
    public static final int TEAM_PERMISSIONS_FIELD_NUMBER = 6;
    public static final int TWO_FACTOR_AUTH_FIELD_NUMBER = 10;
    private static final BulkAccountOuterClass$Team DEFAULT_INSTANCE = new BulkAccountOuterClass$Team();
    private int encryptionSchema_;
    private int id_;
    private boolean isOwner_;
    private int membersCount_;
    private int ownerId_;
    private boolean realtimeCollaboration_;
    private int slotsCount_;
    private boolean twoFactorAuth_;
    private String owner_ = "";
    private String ownerName_ = "";
    private Internal.ProtobufList<String> teamPermissions_ = GeneratedMessageLite.emptyProtobufList();
    private String name_ = "";

    static {
        GeneratedMessageLite.registerDefaultInstance(BulkAccountOuterClass$Team.class, DEFAULT_INSTANCE);
    }

    private BulkAccountOuterClass$Team() {
    }

    private void addAllTeamPermissions(Iterable<String> iterable) {
        ensureTeamPermissionsIsMutable();
        AbstractMessageLite.addAll(iterable, this.teamPermissions_);
    }

    private void addTeamPermissions(String str) {
        str.getClass();
        ensureTeamPermissionsIsMutable();
        this.teamPermissions_.add(str);
    }

    private void addTeamPermissionsBytes(ByteString byteString) {
        AbstractMessageLite.checkByteStringIsUtf8(byteString);
        ensureTeamPermissionsIsMutable();
        this.teamPermissions_.add(byteString.toStringUtf8());
    }

    private void clearEncryptionSchema() {
        this.encryptionSchema_ = 0;
    }

    private void clearId() {
        this.id_ = 0;
    }

    private void clearIsOwner() {
        this.isOwner_ = false;
    }

    private void clearMembersCount() {
        this.membersCount_ = 0;
    }

    private void clearName() {
        this.name_ = getDefaultInstance().getName();
    }

    private void clearOwner() {
        this.owner_ = getDefaultInstance().getOwner();
    }

    private void clearOwnerId() {
        this.ownerId_ = 0;
    }

    private void clearOwnerName() {
        this.ownerName_ = getDefaultInstance().getOwnerName();
    }

    private void clearRealtimeCollaboration() {
        this.realtimeCollaboration_ = false;
    }

    private void clearSlotsCount() {
        this.slotsCount_ = 0;
    }

    private void clearTeamPermissions() {
        this.teamPermissions_ = GeneratedMessageLite.emptyProtobufList();
    }

    private void clearTwoFactorAuth() {
        this.twoFactorAuth_ = false;
    }

    private void ensureTeamPermissionsIsMutable() {
        Internal.ProtobufList<String> protobufList = this.teamPermissions_;
        if (!protobufList.isModifiable()) {
            this.teamPermissions_ = GeneratedMessageLite.mutableCopy(protobufList);
        }
    }

    public static BulkAccountOuterClass$Team getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    static BulkAccountOuterClass$Team getDefaultInstanceForBuilder() {
        return DEFAULT_INSTANCE;
    }

    public static TeamBuilder newBuilder() {
        return (TeamBuilder) DEFAULT_INSTANCE.createBuilder();
    }

    public static TeamBuilder newBuilder(BulkAccountOuterClass$Team bulkAccountOuterClass$Team) {
        return (TeamBuilder) DEFAULT_INSTANCE.createBuilder(bulkAccountOuterClass$Team);
    }

    public static BulkAccountOuterClass$Team parseDelimitedFrom(InputStream inputStream) throws IOException {
        return (BulkAccountOuterClass$Team) GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, inputStream);
    }

    public static BulkAccountOuterClass$Team parseDelimitedFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
        return (BulkAccountOuterClass$Team) GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, inputStream, extensionRegistryLite);
    }

    public static BulkAccountOuterClass$Team parseFrom(ByteString byteString) throws InvalidProtocolBufferException {
        return (BulkAccountOuterClass$Team) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteString);
    }

    public static BulkAccountOuterClass$Team parseFrom(ByteString byteString, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
        return (BulkAccountOuterClass$Team) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteString, extensionRegistryLite);
    }

    public static BulkAccountOuterClass$Team parseFrom(CodedInputStream codedInputStream) throws IOException {
        return (BulkAccountOuterClass$Team) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, codedInputStream);
    }

    public static BulkAccountOuterClass$Team parseFrom(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
        return (BulkAccountOuterClass$Team) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, codedInputStream, extensionRegistryLite);
    }

    public static BulkAccountOuterClass$Team parseFrom(InputStream inputStream) throws IOException {
        return (BulkAccountOuterClass$Team) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream);
    }

    public static BulkAccountOuterClass$Team parseFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
        return (BulkAccountOuterClass$Team) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream, extensionRegistryLite);
    }

    public static BulkAccountOuterClass$Team parseFrom(ByteBuffer byteBuffer) throws InvalidProtocolBufferException {
        return (BulkAccountOuterClass$Team) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteBuffer);
    }

    public static BulkAccountOuterClass$Team parseFrom(ByteBuffer byteBuffer, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
        return (BulkAccountOuterClass$Team) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteBuffer, extensionRegistryLite);
    }

    public static BulkAccountOuterClass$Team parseFrom(byte[] data) throws InvalidProtocolBufferException {
        return (BulkAccountOuterClass$Team) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static BulkAccountOuterClass$Team parseFrom(byte[] data, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
        return (BulkAccountOuterClass$Team) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistryLite);
    }

    public static Parser parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    private void setEncryptionSchema(EncryptionSchema encryptionSchema) {
        this.encryptionSchema_ = encryptionSchema.getNumber();
    }

    private void setEncryptionSchemaValue(int i) {
        this.encryptionSchema_ = i;
    }

    private void setId(int i) {
        this.id_ = i;
    }

    private void setIsOwner(boolean isOwner) {
        this.isOwner_ = isOwner;
    }

    private void setMembersCount(int i) {
        this.membersCount_ = i;
    }

    private void setName(String str) {
        str.getClass();
        this.name_ = str;
    }

    private void setNameBytes(ByteString byteString) {
        AbstractMessageLite.checkByteStringIsUtf8(byteString);
        this.name_ = byteString.toStringUtf8();
    }

    private void setOwner(String str) {
        str.getClass();
        this.owner_ = str;
    }

    private void setOwnerBytes(ByteString byteString) {
        AbstractMessageLite.checkByteStringIsUtf8(byteString);
        this.owner_ = byteString.toStringUtf8();
    }

    private void setOwnerId(int i) {
        this.ownerId_ = i;
    }

    private void setOwnerName(String str) {
        str.getClass();
        this.ownerName_ = str;
    }

    private void setOwnerNameBytes(ByteString byteString) {
        AbstractMessageLite.checkByteStringIsUtf8(byteString);
        this.ownerName_ = byteString.toStringUtf8();
    }

    private void setRealtimeCollaboration(boolean realtimeCollaboration) {
        this.realtimeCollaboration_ = realtimeCollaboration;
    }

    private void setSlotsCount(int i) {
        this.slotsCount_ = i;
    }

    private void setTeamPermissions(int i, String str) {
        str.getClass();
        ensureTeamPermissionsIsMutable();
        this.teamPermissions_.set(i, str);
    }

    private void setTwoFactorAuth(boolean twoFactorAuth) {
        this.twoFactorAuth_ = twoFactorAuth;
    }

    @Override
    protected final Object dynamicMethod(MethodToInvoke methodToInvoke, Object arg0, Object arg1) {
        switch (methodToInvoke) {
            case NEW_MUTABLE_INSTANCE:
                return new BulkAccountOuterClass$Team();
            case NEW_BUILDER:
                return new TeamBuilder();
            case BUILD_MESSAGE_INFO:
                Object[] fieldNames = {"id_", "owner_", "ownerName_", "isOwner_", "membersCount_", "teamPermissions_", "encryptionSchema_", "name_", "slotsCount_", "twoFactorAuth_", "ownerId_", "realtimeCollaboration_"};
                return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "\u0000\f\u0000\u0000\u0001\f\f\u0000\u0001\u0000\u0001\u0004\u0002\u0208\u0003\u0208\u0004\u0007\u0005\u0004\u0006\u021a\u0007\f\b\u0208\t\u0004\n\u0007\u000b\u0004\f\u0007", fieldNames);
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                Parser parser = PARSER;
                if (parser == null) {
                    synchronized (BulkAccountOuterClass$Team.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new GeneratedMessageLite.DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }
                }
                return parser;
            case GET_MEMOIZED_IS_INITIALIZED:
                return (byte) 1;
            case SET_MEMOIZED_IS_INITIALIZED:
                return null;
            default:
                throw new UnsupportedOperationException();
        }
    }

    public EncryptionSchema getEncryptionSchema() {
        EncryptionSchema forNumber = EncryptionSchema.forNumber(this.encryptionSchema_);
        return forNumber == null ? EncryptionSchema.UNRECOGNIZED : forNumber;
    }

    public int getEncryptionSchemaValue() {
        return this.encryptionSchema_;
    }

    public int getId() {
        return this.id_;
    }

    public boolean getIsOwner() {
        return this.isOwner_;
    }

    public int getMembersCount() {
        return this.membersCount_;
    }

    public String getName() {
        return this.name_;
    }

    public ByteString getNameBytes() {
        return ByteString.copyFromUtf8(this.name_);
    }

    public String getOwner() {
        return this.owner_;
    }

    public ByteString getOwnerBytes() {
        return ByteString.copyFromUtf8(this.owner_);
    }

    public int getOwnerId() {
        return this.ownerId_;
    }

    public String getOwnerName() {
        return this.ownerName_;
    }

    public ByteString getOwnerNameBytes() {
        return ByteString.copyFromUtf8(this.ownerName_);
    }

    public boolean getRealtimeCollaboration() {
        return this.realtimeCollaboration_;
    }

    public int getSlotsCount() {
        return this.slotsCount_;
    }

    public String getTeamPermissions(int i) {
        return (String) this.teamPermissions_.get(i);
    }

    public ByteString getTeamPermissionsBytes(int i) {
        return ByteString.copyFromUtf8((String) this.teamPermissions_.get(i));
    }

    public int getTeamPermissionsCount() {
        return this.teamPermissions_.size();
    }

    public List<String> getTeamPermissionsList() {
        return this.teamPermissions_;
    }

    public boolean getTwoFactorAuth() {
        return this.twoFactorAuth_;
    }

    public static final class TeamBuilder extends Builder implements MessageLiteOrBuilder {
        private TeamBuilder() {
            super(BulkAccountOuterClass$Team.getDefaultInstanceForBuilder());
        }
    }
}
