/*
 * Paginated list response whose elements are Document.
 */
package com.velvonia.model.networking.services.archive;

import com.velvonia.model.networking.services.AbstractListPaginatedResponse;

public class ArchiveDocumentsResponse extends AbstractListPaginatedResponse<Document> {

}
