/*
 * Adds, edits and removes local shell config rows directly through the local config database
 * adapter, converting LocalProperties into LocalConfigDBModel values. An update loads the stored
 * row, copies the display and shell fields over it, reconciles the startup snippet link, then
 * writes the row back by local id.
 */
package app.group;

import com.server.auditor.ssh.client.database.models.config.LocalConfigDBModel;
import com.server.auditor.ssh.client.models.properties.LocalProperties;

import app.di.AdapterLocator;

public abstract class LocalConfigHelper {

    /**
     * Returns the id the database adapter gives for the new row, or null when properties are null.
     */
    public static Long addLocalConfig(LocalProperties properties) {
        if (properties == null) {
            return null;
        }

        LocalConfigDBModel model = properties.toDBModel();
        return AdapterLocator.getInstance().getLocalConfigDb().add(model);
    }

    public static void removeLocalConfig(long localConfigId) {
        AdapterLocator.getInstance().getLocalConfigDb().removeItemByLocalId(localConfigId);
    }

    private static LocalConfigDBModel applyLocalProperties(LocalConfigDBModel model, LocalProperties properties) {
        model.setCharset(properties.getCharset());
        model.setColorScheme(properties.getColorScheme());
        model.setFontSize(properties.getFontSize());
        model.setLocalShellPath(properties.getLocalPath());
        model.setLocalShellArgc(properties.getLocalArgv());
        return model;
    }

    /**
     * Needs a stored row at this id and non-null properties, since both are dereferenced. Returns
     * the model's id after the edit.
     */
    public static long updateLocalConfig(long localConfigId, LocalProperties properties) {
        LocalConfigDBModel configDBModel = AdapterLocator.getInstance().getLocalConfigDb().getItemByLocalId(localConfigId);
        applyLocalProperties(configDBModel, properties);

        // A snippet whose id differs from the stored one replaces it, no snippet clears the link,
        // and a snippet with no stored link sets it. When both ids are present and equal, the link
        // is left as is.
        if (properties.getStartupSnippet() != null && configDBModel.getStartupSnippetId() != null &&
                properties.getStartupSnippet().getId() != configDBModel.getStartupSnippetId()) {
            configDBModel.setStartupSnippetId(properties.getStartupSnippet().getId());
        } else if (properties.getStartupSnippet() == null) {
            configDBModel.setStartupSnippetId(null);
        } else if (configDBModel.getStartupSnippetId() == null) {
            configDBModel.setStartupSnippetId(properties.getStartupSnippet().getId());
        }

        AdapterLocator.getInstance().getLocalConfigDb().editByLocalId(localConfigId, configDBModel.toContentValues());

        return configDBModel.getId();
    }
}
