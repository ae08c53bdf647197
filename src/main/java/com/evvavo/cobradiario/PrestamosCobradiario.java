/*
 * Host activity, locked to portrait, that holds the R.id.framento container and a bottom
 * navigation bar. It starts on MiMenu. The home item shows the same MiMenu instance again, and the
 * dashboard item creates a new Rutas each time. Unlike the push methods in MiMenu, setFragment
 * commits without adding to the back stack.
 */
package com.evvavo.cobradiario;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.widget.ListView;

public class PrestamosCobradiario extends AppCompatActivity  {

    BottomNavigationView navigation;
    MiMenu miMenu;
    Sincronizar sincronizar;

    private ListView mProductsListView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_prestamos_cobradiario);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        navigation = findViewById(R.id.navigation);

        miMenu = new MiMenu();
        sincronizar = new Sincronizar();

        // Shows the menu as the initial content of the container.
        setFragment(miMenu);

        navigation.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {


            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem menuItem) {
                switch (menuItem.getItemId()){
                    // Returning true marks the tapped item as selected; any other id returns false
                    // and leaves the selection unchanged.
                    case  R.id.navigation_home:
                        setFragment(miMenu);
                        return true;
                    case R.id.navigation_dashboard:
                        setFragment(new Rutas());
                        return true;
                }
                return false;
            }
        });
    }


    /**
     * No addToBackStack here, so switching tabs replaces the content and Back does not step
     * through earlier tabs.
     */
    private void setFragment(Fragment fragment){
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction =fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.framento,fragment);
        fragmentTransaction.commit();
    }

}
