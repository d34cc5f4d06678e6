package com.torreza.tapcrm.ui.project_task;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torreza.tapcrm.R;
import com.torreza.tapcrm.Volley.VolleyCallback;
import com.torreza.tapcrm.model.Invitee;
import com.torreza.tapcrm.model.Params;
import com.torreza.tapcrm.resource.ModuleData;
import com.torreza.tapcrm.ui.base.BaseFragment;
import com.torreza.tapcrm.ui.project_task_fragment.ProjectTaskFragment;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The tasks of the project in the screen's "module_data" extra (a tab of the project's detail):
 * a tap opens the task in ProjectTaskFragment, where it can be edited.
 */
public class ProjectTaskListFragment extends BaseFragment implements ProjectTaskListView {

    private ProjectTaskListPresenterImpl<ProjectTaskListView> presenter;
    private RecyclerView taskList;
    private TextView noData;
    private ArrayList<Invitee> resources = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_project_task_list, container, false);
        taskList = view.findViewById(R.id.project_task_list);
        noData = view.findViewById(R.id.project_task_no_data);
        noData.setText(getLocalizer().getString("msg_no_tasks_found"));
        presenter = new ProjectTaskListPresenterImpl<>(getActivity());
        presenter.setView(this);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        taskList.setLayoutManager(manager);
        taskList.setAdapter(new TaskAdapter());
        taskList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                if (presenter.hasMoreData() && manager.findLastCompletelyVisibleItemPosition() >= manager.getItemCount() - 2)
                    presenter.getProjectTaskFromServer(false, false);
            }
        });
        presenter.getProjectTaskFromServer(true, true);
        loadResources();
        return view;
    }

    /**
     * The project's resources, offered as the assignee of a task.
     */
    private void loadResources() {
        Params params = new Params();
        params.setModuleName("Project");
        params.setRecordId(presenter.getProjectData().map.get("id"));
        presenter.getDataHelper().getVolleyRestCall().doGetProjectDetails(params, new VolleyCallback() {
            @Override
            public void onSuccess(Object result) {
                resources = (ArrayList<Invitee>) result;
            }

            @Override
            public void onFailure(Object result) {
            }

            @Override
            public void onNetworkFailure(String message) {
            }
        });
    }

    private void openTask(ModuleData task) {
        Bundle args = new Bundle();
        args.putSerializable("map", new HashMap<>(task.map));
        args.putSerializable("resources", resources);
        args.putBoolean("is_detail", true);
        args.putBoolean("is_add_new", false);
        ProjectTaskFragment form = ProjectTaskFragment.getInstance(args);
        form.setOnTaskAction(() -> presenter.getProjectTaskFromServer(true, true));
        getActivity().getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, form).addToBackStack(null).commit();
    }

    @Override
    public void setProjectTaskList() {
        taskList.getAdapter().notifyDataSetChanged();
        noData.setVisibility(presenter.getProjectTaskList().isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onNoListLayout() {
        noData.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPdfExported(String path) {
        toast(path);
    }

    @Override
    public void onDeleted(int pos) {
        presenter.getProjectTaskList().remove(pos);
        setProjectTaskList();
    }

    private class TaskAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.project_task_row, parent, false)) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            ModuleData task = presenter.getProjectTaskList().get(position);
            ((TextView) holder.itemView.findViewById(R.id.project_task_name)).setText(task.map.get("name"));
            ((TextView) holder.itemView.findViewById(R.id.project_task_progress)).setText(String.format("%s%%  %s - %s",
                    value(task, "percent_complete"), value(task, "date_start"), value(task, "date_finish")));
            holder.itemView.setOnClickListener(v -> openTask(task));
        }

        @Override
        public int getItemCount() {
            return presenter.getProjectTaskList().size();
        }

        private String value(ModuleData task, String field) {
            return task.map.get(field) == null ? "" : task.map.get(field);
        }
    }
}
