package unnamed;

public final class Requests$InitialSignUpRequest extends com.google.protobuf.GeneratedMessageLite<
        Requests$InitialSignUpRequest,
        Requests$InitialSignUpRequest.Builder>
    implements com.google.protobuf.MessageLiteOrBuilder {

  private Requests$InitialSignUpRequest() { }

  public static final int EMAIL_FIELD_NUMBER = 1;
  private String email_ = "";
  
  public String getEmail() {
    return email_;
  }

  public com.google.protobuf.ByteString getEmailBytes() {
    return com.google.protobuf.ByteString.copyFromUtf8(email_);
  }

  private void setEmail(String value) {
    value.getClass();
    email_ = value;
  }

  private void clearEmail() {
    email_ = getDefaultInstance().getEmail();
  }

  private void setEmailBytes(com.google.protobuf.ByteString value) {
    com.google.protobuf.AbstractMessageLite.checkByteStringIsUtf8(value);
    email_ = value.toStringUtf8();
  }

  public static final int FIREBASE_TOKEN_FIELD_NUMBER = 2;
  private String firebaseToken_ = "";
  
  public String getFirebaseToken() {
    return firebaseToken_;
  }

  public com.google.protobuf.ByteString getFirebaseTokenBytes() {
    return com.google.protobuf.ByteString.copyFromUtf8(firebaseToken_);
  }

  private void setFirebaseToken(String value) {
    value.getClass();
    firebaseToken_ = value;
  }

  private void clearFirebaseToken() {
    firebaseToken_ = getDefaultInstance().getFirebaseToken();
  }

  private void setFirebaseTokenBytes(com.google.protobuf.ByteString value) {
    com.google.protobuf.AbstractMessageLite.checkByteStringIsUtf8(value);
    firebaseToken_ = value.toStringUtf8();
  }

  public static final int RECAPTCHA_FIELD_NUMBER = 3;
  private String recaptcha_ = "";
  
  public String getRecaptcha() {
    return recaptcha_;
  }

  public com.google.protobuf.ByteString getRecaptchaBytes() {
    return com.google.protobuf.ByteString.copyFromUtf8(recaptcha_);
  }

  private void setRecaptcha(String value) {
    value.getClass();
    recaptcha_ = value;
  }

  private void clearRecaptcha() {
    recaptcha_ = getDefaultInstance().getRecaptcha();
  }

  private void setRecaptchaBytes(com.google.protobuf.ByteString value) {
    com.google.protobuf.AbstractMessageLite.checkByteStringIsUtf8(value);
    recaptcha_ = value.toStringUtf8();
  }

  public static final int DO_NOT_GRANT_TRIAL_ACCESS_FIELD_NUMBER = 4;
  private boolean doNotGrantTrialAccess_;
  
  public boolean getDoNotGrantTrialAccess() {
    return doNotGrantTrialAccess_;
  }

  private void setDoNotGrantTrialAccess(boolean value) {
    
    doNotGrantTrialAccess_ = value;
  }

  private void clearDoNotGrantTrialAccess() {
    
    doNotGrantTrialAccess_ = false;
  }

  public static final int DO_NOT_CONFIRM_TRIAL_ACCESS_FIELD_NUMBER = 5;
  private boolean doNotConfirmTrialAccess_;
  
  public boolean getDoNotConfirmTrialAccess() {
    return doNotConfirmTrialAccess_;
  }

  private void setDoNotConfirmTrialAccess(boolean value) {
    
    doNotConfirmTrialAccess_ = value;
  }

  private void clearDoNotConfirmTrialAccess() {
    
    doNotConfirmTrialAccess_ = false;
  }

  public static final int SEND_SYNC_EMAIL_FIELD_NUMBER = 6;
  private boolean sendSyncEmail_;
  
  public boolean getSendSyncEmail() {
    return sendSyncEmail_;
  }

  private void setSendSyncEmail(boolean value) {
    
    sendSyncEmail_ = value;
  }

  private void clearSendSyncEmail() {
    
    sendSyncEmail_ = false;
  }

  public static final int SEND_MOBILE_PROMO_FIELD_NUMBER = 7;
  private boolean sendMobilePromo_;
  
  public boolean getSendMobilePromo() {
    return sendMobilePromo_;
  }

  private void setSendMobilePromo(boolean value) {
    
    sendMobilePromo_ = value;
  }

  private void clearSendMobilePromo() {
    
    sendMobilePromo_ = false;
  }

  public static final int INTEGRITY_TOKEN_FIELD_NUMBER = 8;
  private String integrityToken_ = "";
  
  public String getIntegrityToken() {
    return integrityToken_;
  }

  public com.google.protobuf.ByteString getIntegrityTokenBytes() {
    return com.google.protobuf.ByteString.copyFromUtf8(integrityToken_);
  }

  private void setIntegrityToken(String value) {
    value.getClass();
    integrityToken_ = value;
  }

  private void clearIntegrityToken() {
    integrityToken_ = getDefaultInstance().getIntegrityToken();
  }

  private void setIntegrityTokenBytes(com.google.protobuf.ByteString value) {
    com.google.protobuf.AbstractMessageLite.checkByteStringIsUtf8(value);
    integrityToken_ = value.toStringUtf8();
  }

  public static unnamed.Requests$InitialSignUpRequest parseFrom(
      java.nio.ByteBuffer data)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data);
  }
  public static unnamed.Requests$InitialSignUpRequest parseFrom(
      java.nio.ByteBuffer data,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static unnamed.Requests$InitialSignUpRequest parseFrom(com.google.protobuf.ByteString data)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data);
  }
  public static unnamed.Requests$InitialSignUpRequest parseFrom(
      com.google.protobuf.ByteString data,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static unnamed.Requests$InitialSignUpRequest parseFrom(byte[] data)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data);
  }
  public static unnamed.Requests$InitialSignUpRequest parseFrom(
      byte[] data,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static unnamed.Requests$InitialSignUpRequest parseFrom(java.io.InputStream input)
      throws java.io.IOException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input);
  }
  public static unnamed.Requests$InitialSignUpRequest parseFrom(
      java.io.InputStream input,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws java.io.IOException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input, extensionRegistry);
  }
  public static unnamed.Requests$InitialSignUpRequest parseDelimitedFrom(java.io.InputStream input)
      throws java.io.IOException {
    return com.google.protobuf.GeneratedMessageLite.parseDelimitedFrom(
        DEFAULT_INSTANCE, input);
  }
  public static unnamed.Requests$InitialSignUpRequest parseDelimitedFrom(
      java.io.InputStream input,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws java.io.IOException {
    return com.google.protobuf.GeneratedMessageLite.parseDelimitedFrom(
        DEFAULT_INSTANCE, input, extensionRegistry);
  }
  public static unnamed.Requests$InitialSignUpRequest parseFrom(
      com.google.protobuf.CodedInputStream input)
      throws java.io.IOException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input);
  }
  public static unnamed.Requests$InitialSignUpRequest parseFrom(
      com.google.protobuf.CodedInputStream input,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws java.io.IOException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input, extensionRegistry);
  }

  public static Builder newBuilder() {
    return (Builder) DEFAULT_INSTANCE.createBuilder();
  }
  public static Builder newBuilder(unnamed.Requests$InitialSignUpRequest prototype) {
    return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
  }

  public static final class Builder extends
      com.google.protobuf.GeneratedMessageLite.Builder<
        Requests$InitialSignUpRequest, Builder>
      implements com.google.protobuf.MessageLiteOrBuilder {
    private Builder() {
      super(unnamed.Requests$InitialSignUpRequest.defaultInstanceForBuilder());
    }


    /**
     * Sets the email field (1).
     */
    public Builder setEmail2(
        String value) {
      copyOnWrite();
      unnamed.Requests$InitialSignUpRequest.applyEmail(instance, value);
      return this;
    }
    

    /**
     * Sets the Firebase token field (2).
     */
    public Builder setFirebaseToken2(
        String value) {
      copyOnWrite();
      unnamed.Requests$InitialSignUpRequest.applyFirebaseToken(instance, value);
      return this;
    }
    

    /**
     * Sets the reCAPTCHA field (3).
     */
    public Builder setRecaptcha2(
        String value) {
      copyOnWrite();
      unnamed.Requests$InitialSignUpRequest.applyRecaptcha(instance, value);
      return this;
    }
    

    /**
     * Sets the do-not-grant-trial-access flag (field 4).
     */
    public Builder setDoNotGrantTrialAccess2(boolean value) {

      copyOnWrite();
      unnamed.Requests$InitialSignUpRequest.applyDoNotGrantTrialAccess(instance, value);

      return this;
    }
    

    /**
     * Sets the do-not-confirm-trial-access flag (field 5).
     */
    public Builder setDoNotConfirmTrialAccess2(boolean value) {

      copyOnWrite();
      unnamed.Requests$InitialSignUpRequest.applyDoNotConfirmTrialAccess(instance, value);

      return this;
    }
    

    /**
     * Sets the integrity token field (8).
     */
    public Builder setIntegrityToken2(
        String value) {
      copyOnWrite();
      unnamed.Requests$InitialSignUpRequest.applyIntegrityToken(instance, value);
      return this;
    }
    
  }

  @SuppressWarnings({"unchecked", "fallthrough"})
  @Override
  protected final Object dynamicMethod(
      MethodToInvoke method,
      Object arg0, Object arg1) {
    switch (method) {
      case NEW_MUTABLE_INSTANCE: {
        return new Requests$InitialSignUpRequest();
      }
      case NEW_BUILDER: {
        return new Builder();
      }
      case BUILD_MESSAGE_INFO: {
          Object[] objects = new Object[] {
            "email_",
            "firebaseToken_",
            "recaptcha_",
            "doNotGrantTrialAccess_",
            "doNotConfirmTrialAccess_",
            "sendSyncEmail_",
            "sendMobilePromo_",
            "integrityToken_",
          };
          String info =
              "\u0000\b\u0000\u0000\u0001\b\b\u0000\u0000\u0000\u0001\u0208\u0002\u0208\u0003\u0208" +
              "\u0004\u0007\u0005\u0007\u0006\u0007\u0007\u0007\b\u0208";
          return newMessageInfo(DEFAULT_INSTANCE, info, objects);
      }
      case GET_DEFAULT_INSTANCE: {
        return DEFAULT_INSTANCE;
      }
      case GET_PARSER: {
        com.google.protobuf.Parser<Requests$InitialSignUpRequest> parser = PARSER;
        if (parser == null) {
          synchronized (Requests$InitialSignUpRequest.class) {
            parser = PARSER;
            if (parser == null) {
              parser =
                  new com.google.protobuf.GeneratedMessageLite.DefaultInstanceBasedParser<Requests$InitialSignUpRequest>(
                      DEFAULT_INSTANCE);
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


   static void applyDoNotConfirmTrialAccess(Requests$InitialSignUpRequest instance,boolean value) {
    instance.setDoNotConfirmTrialAccess(value);
   }
   static void applyDoNotGrantTrialAccess(Requests$InitialSignUpRequest instance,boolean value) {
    instance.setDoNotGrantTrialAccess(value);
   }
   static void applyEmail(Requests$InitialSignUpRequest instance,String value) {
    instance.setEmail(value);
   }
   static void applyFirebaseToken(Requests$InitialSignUpRequest instance,String value) {
    instance.setFirebaseToken(value);
   }
   static void applyRecaptcha(Requests$InitialSignUpRequest instance,String value) {
    instance.setRecaptcha(value);
   }
   static void applyIntegrityToken(Requests$InitialSignUpRequest instance,String value) {
    instance.setIntegrityToken(value);
   }
   static Requests$InitialSignUpRequest defaultInstanceForBuilder() {
     return DEFAULT_INSTANCE;
   }
  private static final unnamed.Requests$InitialSignUpRequest DEFAULT_INSTANCE;
  static {
    Requests$InitialSignUpRequest defaultInstance = new Requests$InitialSignUpRequest();
      DEFAULT_INSTANCE = defaultInstance;
      com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(
      Requests$InitialSignUpRequest.class, defaultInstance);
  }

  public static unnamed.Requests$InitialSignUpRequest getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  private static volatile com.google.protobuf.Parser<Requests$InitialSignUpRequest> PARSER;

  public static com.google.protobuf.Parser<Requests$InitialSignUpRequest> parser() {
    return DEFAULT_INSTANCE.getParserForType();
  }
}
