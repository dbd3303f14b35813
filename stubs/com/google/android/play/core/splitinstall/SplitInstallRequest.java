// Stand-in for Play Core's com.google.android.play.core.splitinstall.SplitInstallRequest: the
// modules and languages one install asks for.
package com.google.android.play.core.splitinstall;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class SplitInstallRequest {
    private final List<String> moduleNames;
    private final List<Locale> languages;

    private SplitInstallRequest(Builder builder) {
        moduleNames = new ArrayList<>(builder.moduleNames);
        languages = new ArrayList<>(builder.languages);
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public List<String> getModuleNames() {
        return moduleNames;
    }

    public List<Locale> getLanguages() {
        return languages;
    }

    public static class Builder {
        private final List<String> moduleNames = new ArrayList<>();
        private final List<Locale> languages = new ArrayList<>();

        public Builder addModule(String moduleName) {
            moduleNames.add(moduleName);
            return this;
        }

        public Builder addLanguage(Locale language) {
            languages.add(language);
            return this;
        }

        public SplitInstallRequest build() {
            return new SplitInstallRequest(this);
        }
    }
}
