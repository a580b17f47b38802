/*
 * Working replacement for ActiveAndroid's ActiveAndroid: one SQLite database on the platform
 * SQLiteOpenHelper, holding a table per Model class made from its @Table and @Column annotations,
 * and the transaction calls on it. Tables are created at initialize for the model classes found
 * among the app's compiled classes, and otherwise on first use of a model class.
 */
package com.activeandroid;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.activeandroid.annotation.Table;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Set;

public final class ActiveAndroid {
    private static final String TAG = "ActiveAndroid";
    private static final String DATABASE_NAME = "Application.db";
    private static final String TABLE_DESCRIPTOR = "L" + Table.class.getName().replace('.', '/') + ";";

    private static SQLiteOpenHelper helper;
    private static SQLiteDatabase database;
    private static final Set<Class<? extends Model>> models = new LinkedHashSet<>();
    private static final Set<Class<? extends Model>> created = new HashSet<>();

    private ActiveAndroid() {
    }

    public static synchronized void initialize(Context context) {
        if (helper != null) {
            helper.close();
        }
        // The name and version are fixed here, whereas ActiveAndroid reads AA_DB_NAME and
        // AA_DB_VERSION from the manifest's meta-data and runs migration scripts on upgrade.
        helper = new SQLiteOpenHelper(context.getApplicationContext(), DATABASE_NAME, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        database = null;
        findModels(context.getClass());
        getDatabase();
    }

    /**
     * The open database, with the tables of every model class known so far.
     */
    public static synchronized SQLiteDatabase getDatabase() {
        if (helper == null) {
            throw new IllegalStateException("ActiveAndroid not initialized");
        }
        SQLiteDatabase db = helper.getWritableDatabase();
        if (db != database) {
            database = db;
            created.clear();
        }
        for (Class<? extends Model> model : models) {
            if (created.add(model)) {
                db.execSQL(TableInfo.of(model).createSql());
            }
        }
        return db;
    }

    public static void beginTransaction() {
        getDatabase().beginTransaction();
    }

    public static void setTransactionSuccessful() {
        getDatabase().setTransactionSuccessful();
    }

    public static void endTransaction() {
        getDatabase().endTransaction();
    }

    static synchronized void register(Class<? extends Model> model) {
        if (models.add(model) && helper != null) {
            getDatabase();
        }
    }

    /**
     * Registers the @Table model classes compiled beside the given class (a class folder, as in a
     * build or test run), so their tables exist before any query names them.
     */
    private static void findModels(Class<?> appClass) {
        String path = appClass.getName().replace('.', '/') + ".class";
        URL url = appClass.getClassLoader().getResource(path);
        if (url == null || !"file".equals(url.getProtocol())) {
            return;
        }
        try {
            File root = new File(url.toURI());
            for (int i = path.split("/").length; i > 0; i--) {
                root = root.getParentFile();
            }
            findModels(root, root, appClass.getClassLoader());
        } catch (Exception e) {
            Log.w(TAG, "Model classes not scanned", e);
        }
    }

    private static void findModels(File root, File dir, ClassLoader loader) throws IOException {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                findModels(root, file, loader);
            } else if (file.getName().endsWith(".class")
                    && new String(Files.readAllBytes(file.toPath()), StandardCharsets.ISO_8859_1).contains(TABLE_DESCRIPTOR)) {
                String name = root.toURI().relativize(file.toURI()).getPath();
                name = name.substring(0, name.length() - ".class".length()).replace('/', '.');
                try {
                    Class<?> type = Class.forName(name, false, loader);
                    if (Model.class.isAssignableFrom(type) && type.isAnnotationPresent(Table.class)) {
                        models.add(type.asSubclass(Model.class));
                    }
                } catch (ClassNotFoundException | LinkageError e) {
                    Log.w(TAG, "Skipped " + name, e);
                }
            }
        }
    }
}
