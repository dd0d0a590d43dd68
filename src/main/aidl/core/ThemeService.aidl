package core;

// The launcher's theme service, bound through the action app.cobo.launcher.remote_service.
interface ThemeService {
    void setTheme(String pkg);
    String getCurrentPackage();
    void apply();
}
