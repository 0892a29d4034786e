/*
 * Defines a protobuf-lite message with no fields, whose behaviour comes from the
 * GeneratedMessageLite runtime. A single default instance is built and registered when the class
 * loads, and every builder and parse call uses it as the prototype. The runtime asks for
 * instances, builders, schema info and the parser through dynamicMethod. The parser is created
 * lazily, once, and then shared.
 */
package unnamed;

import com.google.protobuf.GeneratedMessageLite;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

public final class Requests$Empty extends GeneratedMessageLite<Requests$Empty, Requests$Empty.EmptyBuilder>
    implements
    com.google.protobuf.MessageLiteOrBuilder {

    private static final Requests$Empty DEFAULT_INSTANCE;

    private Requests$Empty() {
    }

    /**
     * The runtime picks the action through the MethodToInvoke value, and arg1 and arg2 are ignored
     * in every case. Any value not handled here falls through to the
     * UnsupportedOperationException.
     */
    @Override
    protected final Object dynamicMethod(
        GeneratedMessageLite.MethodToInvoke method, Object arg1, Object arg2) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          return new Requests$Empty();
        }
        case NEW_BUILDER: {
          return new Requests$Empty.EmptyBuilder();
        }
        case BUILD_MESSAGE_INFO: {
          // The message declares no fields, so no field-name array goes to newMessageInfo.
          Object[] objects = null;
          java.lang.String info =
              "\0\0";
          return newMessageInfo(DEFAULT_INSTANCE, info, objects);
        }
        case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          // Double-checked locking reads the volatile PARSER once outside the lock and again
          // inside it. If two threads race on the first call, only one parser is created and both
          // get the same object.
          Object parser = PARSER;
          if (parser == null) {
            synchronized (Requests$Empty.class) {
              parser = PARSER;
              if (parser == null) {
                parser = new DefaultInstanceBasedParser<Requests$Empty>(
                    DEFAULT_INSTANCE);
                PARSER = (com.google.protobuf.Parser<Requests$Empty>) parser;
              }
            }
          }
          return parser;
        }
        case GET_MEMOIZED_IS_INITIALIZED: {
          // With no fields, nothing can be missing, so the message always reports itself
          // initialized and the matching setter has nothing to store.
          return (byte) 1;
        }
        case SET_MEMOIZED_IS_INITIALIZED: {
          return null;
        }
      }
      throw new UnsupportedOperationException();
    }

    /**
     * Has no setters because the message has no fields; get it through newBuilder rather than the
     * private constructor.
     */
    public static final class EmptyBuilder
        extends com.google.protobuf.GeneratedMessageLite.Builder<
          Requests$Empty, EmptyBuilder>
        implements
        com.google.protobuf.MessageLiteOrBuilder {
      private EmptyBuilder() {
        // The builder starts from the shared default instance; the base Builder copies it before
        // any write, so the default is never changed.
        super(DEFAULT_INSTANCE);
      }
    }

    static {
      // DEFAULT_INSTANCE must be assigned before it is registered, because registration lets the
      // runtime find the default by class.
      DEFAULT_INSTANCE = new Requests$Empty();
      com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(
        Requests$Empty.class, DEFAULT_INSTANCE);
    }

    public static Requests$Empty getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    public static Requests$Empty.EmptyBuilder newBuilder() {
      // createBuilder goes through the NEW_BUILDER case, which returns an EmptyBuilder, so this
      // cast holds.
      return (Requests$Empty.EmptyBuilder) DEFAULT_INSTANCE.createBuilder();
    }
    public static Requests$Empty.EmptyBuilder newBuilder(Requests$Empty prototype) {
      return (Requests$Empty.EmptyBuilder) DEFAULT_INSTANCE.createBuilder(prototype);
    }

    /**
     * Reads a varint length prefix and then exactly that many bytes as the message, so several
     * messages can share one stream.
     */
    public static Requests$Empty parseDelimitedFrom(InputStream stream) throws IOException {
      return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, stream);
    }

    public static Requests$Empty parseDelimitedFrom(InputStream stream,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry) throws IOException {
      return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, stream, extensionRegistry);
    }

    public static Requests$Empty parseFrom(com.google.protobuf.ByteString data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static Requests$Empty parseFrom(com.google.protobuf.ByteString data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static Requests$Empty parseFrom(com.google.protobuf.CodedInputStream input) throws IOException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static Requests$Empty parseFrom(com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry) throws IOException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Requests$Empty parseFrom(InputStream stream) throws IOException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, stream);
    }

    public static Requests$Empty parseFrom(InputStream stream,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry) throws IOException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, stream, extensionRegistry);
    }

    public static Requests$Empty parseFrom(ByteBuffer buffer)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, buffer);
    }

    public static Requests$Empty parseFrom(ByteBuffer buffer,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, buffer, extensionRegistry);
    }

    /**
     * An empty array parses to a message equal to the default instance, since there are no fields
     * to read.
     */
    public static Requests$Empty parseFrom(byte[] bytes)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, bytes);
    }

    public static Requests$Empty parseFrom(byte[] bytes,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, bytes, extensionRegistry);
    }

    /**
     * Starts null and is filled on the first GET_PARSER request, guarded by the class lock.
     */
    private static volatile com.google.protobuf.Parser<Requests$Empty> PARSER;

    public static com.google.protobuf.Parser<Requests$Empty> parser() {
      // getParserForType dispatches GET_PARSER, so the first call here builds the shared parser.
      return DEFAULT_INSTANCE.getParserForType();
    }
  }
