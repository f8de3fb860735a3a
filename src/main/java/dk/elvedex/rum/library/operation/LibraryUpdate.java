/*
 * Replaces the library's folio map with the contents of the library feed. It marks itself as the
 * model's state-changing operation for the whole run, fetches the feed URL from settings with GET,
 * parses it, and keeps only the renditions that suit the device. The new map goes into the model
 * in one call, and only after every descriptor has been read.
 */
package dk.elvedex.rum.library.operation;

import dk.elvedex.rum.configuration.SettingsService;
import dk.elvedex.rum.foliomodel.parser.FolioXmlReader;
import dk.elvedex.rum.library.model.LibraryModel;
import dk.elvedex.rum.model.Folio;
import dk.elvedex.rum.model.vo.FolioDescriptor;
import dk.elvedex.rum.utils.HttpUtils;
import dk.elvedex.rum.utils.RenditionUtils;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

import org.apache.http.Header;
import org.apache.http.NameValuePair;

/**
 * Fetches the library feed and puts the rendition of each issue that suits this device into the
 * library.
 */
public class LibraryUpdate extends Operation<Void> {
    @Inject SettingsService _settingsService;
    @Inject HttpUtils _httpUtils;
    @Inject FolioXmlReader _folioXmlReader;
    @Inject RenditionUtils _renditionUtils;
    @Inject LibraryModel _libraryModel;

    public LibraryUpdate() {
        super(true);
    }

    @Override
    public void doWork() throws Throwable {
        // The finally below clears the mark even when the fetch or parse throws.
        _libraryModel.setCurrentStateChangingOperation(this);
        try {
            String url = _settingsService.getString("Endpoints/Library");
            HttpURLConnection connection = _httpUtils.createConnection(url, Collections.<NameValuePair>emptyList(),
                    null, Collections.<Header>emptyList(), null, "GET", 0L);
            try {
                int responseCode = connection.getResponseCode();
                // A non-success status throws; Operation.run logs it and keeps it as the
                // throwable, and the old folios stay in the model.
                if (!HttpUtils.isHttpSuccessful(responseCode)) {
                    throw new IOException("Library feed answered " + responseCode);
                }
                Map<String, Folio> folios = new HashMap<String, Folio>();
                for (FolioDescriptor descriptor : _renditionUtils.filterFolioByRenditions(
                        _folioXmlReader.readLibraryXml(connection.getInputStream(), url))) {
                    // The key joins issue id and subpath; for example, issue "A" with subpath "x"
                    // gives "A/x". A repeated key keeps the later descriptor.
                    folios.put(descriptor.issueId + "/" + descriptor.subpath, new Folio(descriptor));
                }
                // One set replaces the whole map, so readers never see a half-built library.
                _libraryModel.setFolios(folios);
            } finally {
                // The connection is closed whether reading succeeded or threw.
                connection.disconnect();
            }
        } finally {
            _libraryModel.setCurrentStateChangingOperation(null);
        }
    }
}
