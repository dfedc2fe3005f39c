/*
 * Rebuilds a cache entry after a 304 revalidation response. The stored headers are merged with the
 * response headers, and the CacheStorage chosen at construction updates the stored body resource.
 * A new CacheEntry then carries the new request and response dates and reuses the old variant map
 * and variant key. The no-argument constructor uses a HeapCacheStorage.
 */
package app.core;

import java.io.IOException;
import java.util.Date;

@ThreadingInfo(threading = ThreadingMode.IMMUTABLE_CONDITIONAL)
class CachedResponseUpdater {

    private final CacheStorage cacheStorage;

    CachedResponseUpdater() {
        this(new HeapCacheStorage());
    }

    CachedResponseUpdater(final CacheStorage cacheStorage) {
        super();
        this.cacheStorage = cacheStorage;
    }

    private boolean hasBothDates(final CacheEntry entry, final HttpResponse response) {
        return entry.getHeader("Date") != null && response.getFirstHeader("Date") != null;
    }

    /**
     * Call this only after hasBothDates is true, because it reads both Date headers without null
     * checks. It returns false when either value does not parse to a Date, so the merge then goes
     * ahead as normal.
     */
    private boolean isEntryDateAfter(final CacheEntry entry, final HttpResponse response) {
        final Date entryDate = DateUtils.parseDate(entry.getHeader("Date").getValue());
        final Date responseDate = DateUtils.parseDate(response.getFirstHeader("Date").getValue());
        return entryDate != null && responseDate != null && entryDate.after(responseDate);
    }

    protected Header[] mergeHeaders(final CacheEntry entry, final HttpResponse response) {
        // A stored entry dated later than the 304 response keeps all of its headers unchanged.
        // Equal or unparsable dates fall through to the merge.
        if (hasBothDates(entry, response) && isEntryDateAfter(entry, response)) {
            return entry.getAllHeaders();
        }
        final HeaderGroup headerGroup = new HeaderGroup();
        headerGroup.setHeaders(entry.getAllHeaders());

        // Removes every stored header that shares a name with a response header, so the response's
        // version replaces it. Content-Encoding is skipped, so the stored value survives.
        final HeaderIterator it = response.headerIterator();
        while (it.hasNext()) {
            final HeaderElement responseHeader = it.nextHeader();
            if ("Content-Encoding".equals(responseHeader.getName())) {
                continue;
            }
            final Header[] matching = headerGroup.getHeaders(responseHeader.getName());
            for (final Header matchingHeader : matching) {
                headerGroup.removeHeader(matchingHeader);
            }
        }

        final HeaderIterator giter = headerGroup.iterator();
        while (giter.hasNext()) {
            final HeaderElement header = giter.nextHeader();
            // Drop warnings whose code starts with 1
            if ("Warning".equalsIgnoreCase(header.getName())) {
                final String warnValue = header.getValue();
                if (warnValue != null && warnValue.startsWith("1")) {
                    giter.remove();
                }
            }
        }
        // Appends the response headers after the removals, again leaving out Content-Encoding.
        // Example: stored ETag a and Content-Encoding gzip, with a response of ETag b and
        // Content-Encoding identity, give Content-Encoding gzip and ETag b.
        final HeaderIterator it2 = response.headerIterator();
        while (it2.hasNext()) {
            final Header responseHeader = it2.nextHeader();
            if ("Content-Encoding".equals(responseHeader.getName())) {
                continue;
            }
            headerGroup.addHeader(responseHeader);
        }
        return headerGroup.getAllHeaders();
    }

    public CacheEntry updateCacheEntry(final String requestId, final CacheEntry entry,
                                              final Date requestDate, final Date responseDate, final HttpResponse response)
            throws IOException {
        // Rejects any status other than 304 before any header merge or storage call.
        Args.check(response.getStatusLine().getStatusCode() == 304,
                "Response must have 304 status code");
        final Header[] mergedHeaders = mergeHeaders(entry, response);
        Resource resource = null;
        // An entry without a body resource keeps a null resource. Otherwise the storage returns
        // the resource for the new entry, keyed by requestId.
        if (entry.getResource() != null) {
            resource = this.cacheStorage.updateResource(requestId, entry.getResource());
        }
        return new CacheEntry(
                requestDate,
                responseDate,
                entry.getVariantMap(),
                mergedHeaders,
                resource,
                entry.getVariantKey());
    }
    
}
