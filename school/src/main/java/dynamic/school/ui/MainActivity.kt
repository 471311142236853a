/*
 * The single activity holding the navigation host. Its options menu is the way to move between the
 * teacher screens.
 */
package dynamic.school.ui

import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import androidx.navigation.contains
import androidx.navigation.findNavController
import dynamic.school.gyaJyoPubSch.R

// Hosts the teacher screens; each item of its menu opens the graph destination with the same id.
class MainActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_main, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The controller is looked up on each selection, after setContentView has placed nav_host.
        val navController = findNavController(R.id.nav_host)
        // Ids that are not destinations of the graph go to the default handling. navigate would
        // throw for them.
        if (item.itemId !in navController.graph) return super.onOptionsItemSelected(item)
        navController.navigate(item.itemId)
        return true
    }
}
