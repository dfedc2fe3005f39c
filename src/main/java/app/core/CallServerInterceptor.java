/*
 * Performs the network step of an HTTP call: writes the request headers and body through the
 * chain's Exchange, then reads the response headers and opens the response body. When a request
 * has a body and sends Expect: 100-continue, the headers are flushed and a response is read before
 * any body is written; if a response arrives, the body is skipped. Interim 100 responses are read
 * past, and WebSocket 101 upgrades get an empty body. A Connection: close header on either side
 * stops further exchanges on the connection.
 */
package app.core;

import java.io.IOException;
import java.net.ProtocolException;

public final class CallServerInterceptor implements Interceptor {
   private final boolean forWebSocket;

   public CallServerInterceptor(boolean forWebSocket) {
      this.forWebSocket = forWebSocket;
   }

   @Override
   public Response intercept(Chain chain) throws IOException {
      RealInterceptorChain realChain = (RealInterceptorChain) chain;
      Exchange exchange = realChain.exchange();
      Request request = realChain.request();
      // Taken before the headers are written, so sentRequestAtMillis covers the whole write.
      long sentRequestMillis = System.currentTimeMillis();
      exchange.writeRequestHeaders(request);
      boolean permitsRequestBody = HttpMethod.permitsRequestBody(request.method());
      Response.Builder responseBuilder = null;
      // Set when the 100-continue path has already started reading the response headers.
      boolean headersStarted;
      if (permitsRequestBody && request.body() != null) {
         if ("100-continue".equalsIgnoreCase(request.header("Expect"))) {
            exchange.flushRequest();
            exchange.responseHeadersStart();
            // A null builder means the body must still be sent. A non-null one means the response
            // came first, and the body is dropped below.
            responseBuilder = exchange.readResponseHeaders(true);
            headersStarted = true;
         } else {
            headersStarted = false;
         }

         if (responseBuilder == null) {
            // A duplex body's sink is left open after writing, which is why finishRequest below
            // is skipped for it.
            if (request.body().isDuplex()) {
               exchange.flushRequest();
               BufferedSink bufferedRequestBody = Okio.buffer(exchange.createRequestBody(request, true));
               request.body().writeTo(bufferedRequestBody);
            } else {
               BufferedSink bufferedRequestBody = Okio.buffer(exchange.createRequestBody(request, false));
               request.body().writeTo(bufferedRequestBody);
               bufferedRequestBody.close();
            }
         } else {
            exchange.noRequestBody();
            // Skipping the body means no further exchanges go over this connection unless it is
            // multiplexed.
            if (!exchange.connection().isMultiplexed()) {
               exchange.noNewExchangesOnConnection();
            }
         }
      } else {
         exchange.noRequestBody();
         headersStarted = false;
      }

      if (request.body() == null || !request.body().isDuplex()) {
         exchange.finishRequest();
      }

      // Prevents a second responseHeadersStart call when the 100-continue path has already made
      // it.
      if (!headersStarted) {
         exchange.responseHeadersStart();
      }

      Response response = (responseBuilder == null ? exchange.readResponseHeaders(false) : responseBuilder)
            .request(request)
            .handshake(exchange.connection().handshake())
            .sentRequestAtMillis(sentRequestMillis)
            .receivedResponseAtMillis(System.currentTimeMillis())
            .build();
      int code = response.code();
      // A 100 interim response is discarded and the next header block becomes the real response;
      // for example, 100 followed by 200 returns the 200.
      if (code == 100) {
         response = exchange.readResponseHeaders(false)
               .request(request)
               .handshake(exchange.connection().handshake())
               .sentRequestAtMillis(sentRequestMillis)
               .receivedResponseAtMillis(System.currentTimeMillis())
               .build();
         code = response.code();
      }

      exchange.responseHeadersEnd(response);
      Response.Builder finalBuilder;
      ResponseBody responseBody;
      // For a 101 upgrade on a WebSocket call the body is not opened, and an empty body is
      // attached instead.
      if (this.forWebSocket && code == 101) {
         finalBuilder = response.newBuilder();
         responseBody = Util.EMPTY_RESPONSE;
      } else {
         finalBuilder = response.newBuilder();
         responseBody = exchange.openResponseBody(response);
      }

      Response finalResponse = finalBuilder.body(responseBody).build();
      if ("close".equalsIgnoreCase(finalResponse.request().header("Connection")) || "close".equalsIgnoreCase(finalResponse.header("Connection"))) {
         exchange.noNewExchangesOnConnection();
      }

      // For example, a 204 or 205 with Content-Length 5 throws. Only a positive length throws; a
      // length of zero passes.
      if ((code == 204 || code == 205) && finalResponse.body().contentLength() > 0L) {
         throw new ProtocolException("HTTP " + code + " had non-zero Content-Length: " + finalResponse.body().contentLength());
      } else {
         return finalResponse;
      }
   }
}
