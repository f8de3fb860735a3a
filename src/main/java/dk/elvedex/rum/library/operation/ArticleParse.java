package dk.elvedex.rum.library.operation;

import dk.elvedex.rum.debug.log.DpsLog;
import dk.elvedex.rum.debug.log.DpsLogCategory;
import dk.elvedex.rum.foliomodel.parser.FolioReaderException;
import dk.elvedex.rum.foliomodel.parser.FolioXmlReader;
import dk.elvedex.rum.logging.LoggingService;
import dk.elvedex.rum.model.Article;
import dk.elvedex.rum.model.vo.ArticleDescriptor;
import dk.elvedex.rum.persistence.PersistenceManager;
import dk.elvedex.rum.utils.FileUtils;
import dk.elvedex.rum.utils.factories.StreamFactory;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.net.URISyntaxException;

import javax.inject.Inject;

/**
 * Parses an article's Folio.xml manifest from its root directory and updates the article with the
 * result.
 */
public class ArticleParse extends Operation<Void> {
    @Inject FileUtils _fileUtils;
    @Inject FolioXmlReader _folioXmlReader;
    @Inject StreamFactory _streamFactory;
    @Inject PersistenceManager _persistenceManager;
    @Inject LoggingService _loggingService;

    boolean _isRightBinding = false;
    private Article _article;

    public ArticleParse(Article article, boolean isRightBinding) {
        super(true);
        _article = article;
        _isRightBinding = isRightBinding;
        // Marks the article as the owner of this operation.
        setOwner(article);
    }

    @Override
    public void doWork() throws
            FileNotFoundException,
            URISyntaxException,
            FolioReaderException,
            Throwable
    {
        // Only a missing manifest and a reader error are logged here. Any other throwable
        // propagates without logging.
        try {
            // Where the article resides on disk.
            File folioPath = _article.getRoot();

            // File of the article manifest inside the article root.
            File folioManifest = _fileUtils.createFile(folioPath.getAbsolutePath() + File.separatorChar + "Folio.xml");

            // The manifest is expected to be there, since it has been
            // downloaded as part of the rendition.
            InputStream folioStream = _streamFactory.createFileInputStream(folioManifest);

            // Ask the folio reader to parse and give back article to update.
            ArticleDescriptor articleDescriptor = _folioXmlReader.readArticleFolioXml(folioStream, folioPath, _isRightBinding);

            // Update the article with the descriptor.
            _article.updateWith(_key, articleDescriptor);
        } catch (FileNotFoundException e) {
            // Sends a MISSING_DATA article error for the issue and article, then rethrows so the
            // operation still fails.
            _loggingService.createLogBuilder()
                    .setIssueId(_article.getFolio().getId())                                   // Issue id
                    .setClientEvent(LoggingService.ClientEvent.VIEWER_ARTICLE_ERROR)             // Client event
                    .setClientEventErrorType(LoggingService.ClientEventErrorType.MISSING_DATA)        // Client event error type
                    .setArticleId(_article.getId())                                // Article id
                    .setClientEventUnderlyingReason(LoggingService.ClientEventUnderlyingReason.CANNOT_LOAD_ARTICLE)  // Client event reason
                    .send();
            DpsLog.e(DpsLogCategory.FOLIO_PROCESSING, e, "Article manifest was not found %s", new Object[]{null});
            throw e;
        } catch (FolioReaderException e) {
            // Same event, typed XML_PARSE, for a manifest that could not be read. It is then
            // rethrown.
            _loggingService.createLogBuilder()
                    .setIssueId(_article.getFolio().getId())                     // Issue id
                    .setClientEvent(LoggingService.ClientEvent.VIEWER_ARTICLE_ERROR)             // Client event
                    .setClientEventErrorType(LoggingService.ClientEventErrorType.XML_PARSE)         // Client event error type
                    .setArticleId(_article.getId())                // Article id
                    .setClientEventUnderlyingReason(LoggingService.ClientEventUnderlyingReason.CANNOT_LOAD_ARTICLE)  // Client event reason
                    .send();
            DpsLog.e(DpsLogCategory.FOLIO_PROCESSING, e, "Exception thrown while reading folio.");
            throw e;
        }
    }
}
