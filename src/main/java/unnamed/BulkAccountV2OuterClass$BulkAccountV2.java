package unnamed;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;

/**
 * Protobuf message: the account as a final sign-in response carries it: trial, student plan, subscriptions and team.
 */
public final class BulkAccountV2OuterClass$BulkAccountV2 extends GeneratedMessageLite<BulkAccountV2OuterClass$BulkAccountV2, BulkAccountV2OuterClass$BulkAccountV2.Builder> implements MessageLiteOrBuilder {
    private BulkAccountV2OuterClass$BulkAccountV2() {
    }

    public static final int TRIAL_FIELD_NUMBER = 1;
    private BulkAccountOuterClass$Trial trial_;

    public boolean hasTrial() {
        return trial_ != null;
    }

    public BulkAccountOuterClass$Trial getTrial() {
        return trial_ == null ? BulkAccountOuterClass$Trial.getDefaultInstance() : trial_;
    }

    private void setTrial(BulkAccountOuterClass$Trial value) {
        value.getClass();
        trial_ = value;
    }

    public static final int STUDENT_FIELD_NUMBER = 2;
    private BulkAccountOuterClass$Student student_;

    public boolean hasStudent() {
        return student_ != null;
    }

    public BulkAccountOuterClass$Student getStudent() {
        return student_ == null ? BulkAccountOuterClass$Student.getDefaultInstance() : student_;
    }

    private void setStudent(BulkAccountOuterClass$Student value) {
        value.getClass();
        student_ = value;
    }

    public static final int PERSONAL_SUBSCRIPTION_FIELD_NUMBER = 3;
    private BulkAccountOuterClass$Subscription personalSubscription_;

    public boolean hasPersonalSubscription() {
        return personalSubscription_ != null;
    }

    public BulkAccountOuterClass$Subscription getPersonalSubscription() {
        return personalSubscription_ == null ? BulkAccountOuterClass$Subscription.getDefaultInstance() : personalSubscription_;
    }

    private void setPersonalSubscription(BulkAccountOuterClass$Subscription value) {
        value.getClass();
        personalSubscription_ = value;
    }

    public static final int TEAM_SUBSCRIPTION_FIELD_NUMBER = 4;
    private BulkAccountOuterClass$Subscription teamSubscription_;

    public boolean hasTeamSubscription() {
        return teamSubscription_ != null;
    }

    public BulkAccountOuterClass$Subscription getTeamSubscription() {
        return teamSubscription_ == null ? BulkAccountOuterClass$Subscription.getDefaultInstance() : teamSubscription_;
    }

    private void setTeamSubscription(BulkAccountOuterClass$Subscription value) {
        value.getClass();
        teamSubscription_ = value;
    }

    public static final int TEAM_FIELD_NUMBER = 5;
    private BulkAccountOuterClass$Team team_;

    public boolean hasTeam() {
        return team_ != null;
    }

    public BulkAccountOuterClass$Team getTeam() {
        return team_ == null ? BulkAccountOuterClass$Team.getDefaultInstance() : team_;
    }

    private void setTeam(BulkAccountOuterClass$Team value) {
        value.getClass();
        team_ = value;
    }

    public static Builder newBuilder() {
        return DEFAULT_INSTANCE.createBuilder();
    }

    public static Builder newBuilder(BulkAccountV2OuterClass$BulkAccountV2 prototype) {
        return DEFAULT_INSTANCE.createBuilder(prototype);
    }

    public static BulkAccountV2OuterClass$BulkAccountV2 parseFrom(byte[] data) throws com.google.protobuf.InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static BulkAccountV2OuterClass$BulkAccountV2 getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    private static final BulkAccountV2OuterClass$BulkAccountV2 DEFAULT_INSTANCE;

    static {
        BulkAccountV2OuterClass$BulkAccountV2 defaultInstance = new BulkAccountV2OuterClass$BulkAccountV2();
        DEFAULT_INSTANCE = defaultInstance;
        GeneratedMessageLite.registerDefaultInstance(BulkAccountV2OuterClass$BulkAccountV2.class, defaultInstance);
    }

    private static volatile com.google.protobuf.Parser<BulkAccountV2OuterClass$BulkAccountV2> PARSER;

    @SuppressWarnings({"unchecked", "fallthrough"})
    @Override
    protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new BulkAccountV2OuterClass$BulkAccountV2();
            case NEW_BUILDER:
                return new Builder();
            case BUILD_MESSAGE_INFO: {
                Object[] objects = {"trial_", "student_", "personalSubscription_", "teamSubscription_", "team_"};
                String info = "\u0000\u0005\u0000\u0000\u0001\u0005\u0005\u0000\u0000\u0000\u0001\t\u0002\t\u0003\t\u0004\t\u0005\t";
                return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, info, objects);
            }
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER: {
                com.google.protobuf.Parser<BulkAccountV2OuterClass$BulkAccountV2> parser = PARSER;
                if (parser == null) {
                    synchronized (BulkAccountV2OuterClass$BulkAccountV2.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new GeneratedMessageLite.DefaultInstanceBasedParser<BulkAccountV2OuterClass$BulkAccountV2>(DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }
                }
                return parser;
            }
            case GET_MEMOIZED_IS_INITIALIZED:
                return (byte) 1;
            case SET_MEMOIZED_IS_INITIALIZED:
                return null;
        }
        throw new UnsupportedOperationException();
    }

    public static final class Builder extends GeneratedMessageLite.Builder<BulkAccountV2OuterClass$BulkAccountV2, Builder> implements MessageLiteOrBuilder {
        private Builder() {
            super(DEFAULT_INSTANCE);
        }

        public Builder setTrial(BulkAccountOuterClass$Trial value) {
            copyOnWrite();
            instance.setTrial(value);
            return this;
        }

        public Builder setStudent(BulkAccountOuterClass$Student value) {
            copyOnWrite();
            instance.setStudent(value);
            return this;
        }

        public Builder setPersonalSubscription(BulkAccountOuterClass$Subscription value) {
            copyOnWrite();
            instance.setPersonalSubscription(value);
            return this;
        }

        public Builder setTeamSubscription(BulkAccountOuterClass$Subscription value) {
            copyOnWrite();
            instance.setTeamSubscription(value);
            return this;
        }

        public Builder setTeam(BulkAccountOuterClass$Team value) {
            copyOnWrite();
            instance.setTeam(value);
            return this;
        }
    }
}
