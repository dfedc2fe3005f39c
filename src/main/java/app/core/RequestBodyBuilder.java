/*
 * Fluent builder for an HTTP request body. The caller picks one body source (text, bytes, stream,
 * form parts, a serializable object or a file), optionally sets a content type, a label, chunking
 * and buffering, and then calls build. Each source setter first clears every other source, so the
 * last source set wins. build turns that source into a matching entity, or into an empty
 * BasicEntity when no source is set.
 */
package app.core;

import java.io.File;
import java.io.InputStream;
import java.io.Serializable;
import java.util.Arrays;
import java.util.List;

public class RequestBodyBuilder {
   private String text;
   private Serializable object;
   private byte[] bytes;
   private InputStream stream;
   private List<NameValuePair> parts;
   private File file;
   private ContentType contentType;
   private String label;
   private boolean chunked;
   private boolean buffered;

   /**
    * Package-private; outside code goes through create().
    */
   RequestBodyBuilder() {
   }

   public RequestBodyBuilder enableBuffering() {
      this.buffered = true;
      return this;
   }

   public RequestBodyBuilder enableChunked() {
      this.chunked = true;
      return this;
   }

   public byte[] getBytes() {
      return this.bytes;
   }

   public ContentType getContentType() {
      return this.contentType;
   }

   public File getFile() {
      return this.file;
   }

   public String getLabel() {
      return this.label;
   }

   public Serializable getObject() {
      return this.object;
   }

   public List<NameValuePair> getParts() {
      return this.parts;
   }

   public InputStream getStream() {
      return this.stream;
   }

   public String getText() {
      return this.text;
   }

   public boolean isBuffered() {
      return this.buffered;
   }

   public boolean isChunked() {
      return this.chunked;
   }

   public RequestBodyBuilder setBytes(byte[] bytes) {
      // Clearing first means setText("a").setBytes(b) leaves only the bytes; the label, the
      // content type and both flags survive any change of source.
      this.clearSources();
      this.bytes = bytes;
      return this;
   }

   public RequestBodyBuilder setLabel(String label) {
      this.label = label;
      return this;
   }

   public RequestBodyBuilder setContentType(ContentType contentType) {
      this.contentType = contentType;
      return this;
   }

   public RequestBodyBuilder setFile(File file) {
      this.clearSources();
      this.file = file;
      return this;
   }

   public RequestBodyBuilder setParts(List<NameValuePair> parts) {
      this.clearSources();
      this.parts = parts;
      return this;
   }

   public RequestBodyBuilder setPartsArray(NameValuePair... parts) {
      // Arrays.asList wraps the varargs array as a fixed-size list instead of copying it.
      return this.setParts(Arrays.asList(parts));
   }

   public RequestBodyBuilder setObject(Serializable object) {
      this.clearSources();
      this.object = object;
      return this;
   }

   public RequestBodyBuilder setStream(InputStream stream) {
      this.clearSources();
      this.stream = stream;
      return this;
   }

   public RequestBodyBuilder setText(String text) {
      this.clearSources();
      this.text = text;
      return this;
   }

   // Only one body source is kept at a time
   private void clearSources() {
      this.text = null;
      this.bytes = null;
      this.stream = null;
      this.parts = null;
      this.object = null;
      this.file = null;
   }

   public static RequestBodyBuilder create() {
      return new RequestBodyBuilder();
   }

   private ContentType contentTypeOrDefault(ContentType fallback) {
      ContentType result;
      if (this.contentType != null) {
         result = this.contentType;
      } else {
         result = fallback;
      }

      return result;
   }

   /**
    * Sources are checked in a fixed order, but since every source setter clears the others, at
    * most one is non-null. A null passed to a setter leaves no source at all and gives
    * BasicEntity.
    */
   public HttpEntity build() {
      AbstractEntity entity;
      if (this.text != null) {
         entity = new StringEntity(this.text, this.contentTypeOrDefault(ContentType.DEFAULT_TEXT));
      } else if (this.bytes != null) {
         entity = new ByteArrayEntity(this.bytes, this.contentTypeOrDefault(ContentType.DEFAULT_BINARY));
      } else if (this.stream != null) {
         // The stream is passed with length -1 and is not read here.
         entity = new InputStreamEntity(this.stream, -1L, this.contentTypeOrDefault(ContentType.DEFAULT_BINARY));
      } else if (this.parts != null) {
         // Form parts take only the charset of a set content type, or null when none is set, and
         // not the type itself.
         entity = new UrlEncodedFormEntity(this.parts, this.contentType != null ? this.contentType.getCharset() : null);
      } else if (this.object != null) {
         entity = new SerializableEntity(this.object);
         // A serializable body is first marked DEFAULT_BINARY; the check after the branches
         // replaces this when the caller set a content type.
         entity.setContentType(ContentType.DEFAULT_BINARY.toString());
      } else if (this.file != null) {
         entity = new FileEntity(this.file, this.contentTypeOrDefault(ContentType.DEFAULT_BINARY));
      } else {
         entity = new BasicEntity();
      }

      // The caller's content type is applied only when the entity already reports one, so an
      // entity that starts without a content type keeps none.
      if (entity.getContentType() != null && this.contentType != null) {
         entity.setContentType(this.contentType.toString());
      }

      entity.setLabel(this.label);
      entity.setChunked(this.chunked);
      HttpEntity result;
      // Label and chunking are set on the inner entity before it is wrapped, so the buffered
      // wrapper sits around an entity that is already configured.
      if (this.buffered) {
         result = new BufferedEntity(entity);
      } else {
         result = entity;
      }

      return result;
   }
}
