/*
 * Reports cleanup candidates from the page store. No documents are ever reported, and the page
 * list consists of the entries that list() returns for the directory from
 * PageStoreStrategy.getPagesDir(). Any failure while fetching or listing that directory yields an
 * empty collection instead of propagating.
 */
package net.syvodor.snap.persistence.cleanup;

import android.util.Pair;

import java.io.IOException;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

import net.syvodor.snap.persistence.PageStoreStrategy;
import net.syvodor.snap.util.log.Logger;
import net.syvodor.snap.util.log.LoggerProvider;

public class BaseUnreferencedSourcesProvider implements UnreferencedSourcesProvider {

  private final Logger logger = LoggerProvider.getLogger();

  private final PageStoreStrategy pageStoreStrategy;

  @Inject
  public BaseUnreferencedSourcesProvider(PageStoreStrategy pageStoreStrategy) {
    this.pageStoreStrategy = pageStoreStrategy;
  }

  @Override
  public Collection<Pair<String, String>> getUnreferencedDocuments() {
    return Collections.emptyList();
  }

  @Override
  public Collection<String> getUnreferencedPages() {
    try {
      // The inner catch logs an IOException from getPagesDir; the outer catch swallows anything
      // else, including runtime errors, without logging.
      try {
        List<String> files = Arrays.asList(pageStoreStrategy.getPagesDir().list());
        return files != null ? files : Collections.<String>emptyList();
      } catch (IOException e) {
        logger.logException(e);
        return Collections.emptyList();
      }
    } catch (Throwable e) {
      // e.g. the pages directory could not be listed
      return Collections.emptyList();
    }
  }

}
