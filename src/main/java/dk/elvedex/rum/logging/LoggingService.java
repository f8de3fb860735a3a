/*
 * Gathers the fields of one client event through a fluent builder and writes them as a single
 * warning in the LOGGING category. Callers get a fresh LogBuilder from createLogBuilder, chain the
 * setters in any order, and call send last. Each setter stores its value and returns the same
 * builder. Nothing is logged before send, and a field left unset goes into the line as null.
 */
package dk.elvedex.rum.logging;

import dk.elvedex.rum.debug.log.DpsLog;
import dk.elvedex.rum.debug.log.DpsLogCategory;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Reports client events. The event server is not part of this app, so events go to the log.
 */
@Singleton
public class LoggingService {
    public enum ClientEvent {
        VIEWER_ARTICLE_ERROR
    }

    public enum ClientEventErrorType {
        MISSING_DATA,
        XML_PARSE
    }

    public enum ClientEventUnderlyingReason {
        CANNOT_LOAD_ARTICLE
    }

    @Inject
    public LoggingService() {
    }

    public LogBuilder createLogBuilder() {
        return new LogBuilder();
    }

    public static class LogBuilder {
        private String _issueId;
        private String _articleId;
        private ClientEvent _clientEvent;
        private ClientEventErrorType _errorType;
        private ClientEventUnderlyingReason _underlyingReason;

        public LogBuilder setIssueId(String issueId) {
            _issueId = issueId;
            return this;
        }

        public LogBuilder setArticleId(String articleId) {
            _articleId = articleId;
            return this;
        }

        public LogBuilder setClientEvent(ClientEvent clientEvent) {
            _clientEvent = clientEvent;
            return this;
        }

        public LogBuilder setClientEventErrorType(ClientEventErrorType errorType) {
            _errorType = errorType;
            return this;
        }

        public LogBuilder setClientEventUnderlyingReason(ClientEventUnderlyingReason underlyingReason) {
            _underlyingReason = underlyingReason;
            return this;
        }

        /**
         * The placeholders take event, error type, reason, issue and article in that order. send
         * does not clear the fields, so a second call logs the same line again.
         */
        public void send() {
            DpsLog.w(DpsLogCategory.LOGGING, "%s %s (%s) issue=%s article=%s",
                    _clientEvent, _errorType, _underlyingReason, _issueId, _articleId);
        }
    }
}
